package unnamed;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * Turns an XML reply (map server zwsResponse, WMS capabilities) into the JsonObject tree the
 * readers walk. The returned object holds the root element under its name. An element with
 * neither attributes nor child elements becomes its text (an empty element gives ""); any other
 * element becomes an object whose members are its attributes and child elements, with its own
 * text, if any, under "content". A child name that repeats becomes an array in document order.
 * Names are taken without their namespace prefix, and every value is kept as a string.
 */
public final class ResponseParser {

    public static final String CONTENT_KEY = "content";

    private ResponseParser() {
    }

    /** Throws JSONException when the text is not well-formed XML. */
    public static JsonObject parse(String xml) {
        if (xml == null) {
            throw new JSONException("No XML text");
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setCoalescing(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
                // not every parser knows this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Replies may name a DTD (older WMS capabilities); it is never fetched.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = builder.parse(new InputSource(new StringReader(xml.trim())));
        } catch (Exception e) {
            throw new JSONException("Invalid XML: " + e.getMessage(), e);
        }
        JsonObject result = new JsonObject();
        Element root = document.getDocumentElement();
        if (root != null) {
            result.put(nameOf(root), convert(root));
        }
        return result;
    }

    private static Object convert(Element element) {
        NamedNodeMap attributes = element.getAttributes();
        boolean hasChildElements = false;
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                hasChildElements = true;
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        int attributeCount = 0;
        for (int i = 0; i < attributes.getLength(); i++) {
            if (!isNamespaceDeclaration((Attr) attributes.item(i))) {
                attributeCount++;
            }
        }
        if (!hasChildElements && attributeCount == 0) {
            return text.toString();
        }

        JsonObject object = new JsonObject();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            if (!isNamespaceDeclaration(attr)) {
                object.put(nameOf(attr), attr.getValue());
            }
        }
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                add(object, nameOf(child), convert((Element) child));
            }
        }
        String content = text.toString().trim();
        if (!content.isEmpty()) {
            add(object, CONTENT_KEY, content);
        }
        return object;
    }

    /** A second value under the same name turns the member into an array. */
    private static void add(JsonObject object, String name, Object value) {
        Object existing = object.opt(name);
        if (existing == null) {
            object.put(name, value);
        } else if (existing instanceof JsonArray) {
            ((JsonArray) existing).put(value);
        } else {
            JsonArray array = new JsonArray();
            array.put(existing);
            array.put(value);
            object.put(name, array);
        }
    }

    private static boolean isNamespaceDeclaration(Attr attr) {
        String name = attr.getName();
        return "xmlns".equals(name) || name.startsWith("xmlns:");
    }

    private static String nameOf(Node node) {
        String local = node.getLocalName();
        if (local != null) {
            return local;
        }
        String name = node.getNodeName();
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }
}
