package ru.com.fendania.zulumobile.stubs.zws;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.stubs.StubServer;

/**
 * Stand-in support for the ZWS stand-in: a small XML writer for the zwsResponse replies and readers
 * for the request elements.
 */
public class ZwsXml {
    private final StringBuilder sb = new StringBuilder();

    public ZwsXml open(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    /** An element with attributes given as name, value pairs, left open. */
    public ZwsXml openWith(String name, String... attributes) {
        sb.append('<').append(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            sb.append(' ').append(attributes[i]).append("=\"").append(StubServer.esc(attributes[i + 1])).append('"');
        }
        sb.append('>');
        return this;
    }

    public ZwsXml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    /** An element with text; null text gives an empty element. */
    public ZwsXml text(String name, Object value) {
        if (value == null) {
            sb.append('<').append(name).append("/>");
        } else {
            sb.append('<').append(name).append('>').append(StubServer.esc(value)).append("</").append(name).append('>');
        }
        return this;
    }

    public ZwsXml yesNo(String name, boolean value) {
        return text(name, value ? "Yes" : "No");
    }

    public ZwsXml raw(String xml) {
        sb.append(xml);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    // ---- request readers ----

    public static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && name.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    public static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        if (parent == null) {
            return result;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && (name == null || name.equals(localName(n)))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** The trimmed text of the named child, or null when it is missing. */
    public static String text(Element parent, String name) {
        Element c = child(parent, name);
        return c == null ? null : c.getTextContent().trim();
    }

    public static boolean yes(Element parent, String name) {
        String t = text(parent, name);
        return t != null && ("yes".equalsIgnoreCase(t) || "true".equalsIgnoreCase(t) || "1".equals(t));
    }

    public static double number(Element parent, String name, double fallback) {
        String t = text(parent, name);
        try {
            return t == null || t.isEmpty() ? fallback : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String localName(Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }
}
