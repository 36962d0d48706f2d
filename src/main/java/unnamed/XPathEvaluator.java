/*
 * Evaluates XPath expressions against DOM nodes using the default JAXP XPathFactory. It returns
 * either a single node or a node list, and wraps expression errors in XPathException.
 */
package unnamed;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.com.fendania.zulumobile.utils.xpath.XPathException;

public class XPathEvaluator implements XPathEngine {
	/**
	 * Created once per evaluator; each call makes a new XPath object from it, so no evaluation
	 * state carries from one call to the next.
	 */
	public final XPathFactory xPathFactory;

	public XPathEvaluator() {
		this.xPathFactory = XPathFactory.newInstance();
	}

	@Override // unnamed.XPathEngine
	public Node selectNode(Node node, String expression) throws XPathException {
		try {
			// NODE evaluation yields the first match in document order, or null when nothing
			// matches.
			return (Node) this.xPathFactory.newXPath().evaluate(expression, node, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw new XPathException(e);
		}
	}

	@Override // unnamed.XPathEngine
	public NodeList selectNodes(Node node, String expression) throws XPathException {
		try {
			// NODESET returns every match, as an empty list when there are none.
			return (NodeList) this.xPathFactory.newXPath().evaluate(expression, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new XPathException(e);
		}
	}
}
