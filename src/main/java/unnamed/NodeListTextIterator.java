/*
 * Yields the text content of each node in a DOM NodeList, acting as both its own Iterable and
 * Iterator. iterator() resets the single shared index, so two loops over one instance interfere.
 * next() returns null instead of throwing past the end, and a null list yields nothing.
 */
package unnamed;

import java.util.Iterator;

import org.w3c.dom.NodeList;

public class NodeListTextIterator implements Iterable<String>, Iterator<String> {
    public final NodeList nodes;
    public int index;

    public NodeListTextIterator(NodeList nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean hasNext() {
        return nodes != null && index >= 0 && index < nodes.getLength();
    }

    @Override
    public String next() {
        return hasNext() ? nodes.item(index++).getTextContent() : null;
    }

    @Override
    public void remove() {

    }

    @Override
    public Iterator<String> iterator() {
        index = 0;
        return this;
    }
}
