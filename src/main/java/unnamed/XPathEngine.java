package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.com.fendania.zulumobile.utils.xpath.XPathException;

/** Evaluates XPath expressions against DOM nodes. */
public interface XPathEngine {

    /** The first node the expression selects, or null. */
    Node selectNode(Node node, String expression) throws XPathException;

    /** All nodes the expression selects. */
    NodeList selectNodes(Node node, String expression) throws XPathException;
}
