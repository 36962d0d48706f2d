/*
 * Walks an org.w3c.dom NodeList as both an Iterable and its own Iterator, sharing one index.
 * iterator() rewinds and returns this same object, so two loops over one instance at once disturb
 * each other. A null list behaves as empty, and resetWith starts over on another list.
 */
package unnamed;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListIterator implements Iterable<Node>, Iterator<Node> {
    public int index;
    public NodeList nodes;

    public NodeListIterator(NodeList nodeList) {
        this.nodes = nodeList;
    }

    @Override
    public boolean hasNext() {
        NodeList nodeList = this.nodes;
        if (nodeList == null) {
            return false;
        }
        int i = this.index;
        return i >= 0 && i < nodeList.getLength();
    }

    @Override
    public Iterator<Node> iterator() {
        this.index = 0;
        return this;
    }

    @Override
    public Node next() {
        // Past the end this returns null instead of throwing.
        return hasNext() ? this.nodes.item(this.index++) : null;
    }

    @Override
    public void remove() {
    }

    public void resetWith(NodeList nodeList) {
        this.nodes = nodeList;
        this.index = 0;
    }
}
