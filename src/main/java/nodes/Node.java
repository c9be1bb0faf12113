/* A node of a parsed markdown document: children linked from firstChild through next. */
package nodes;

import encoding.EncodeStrategy;

public class Node {
    public Node parent;
    public Node firstChild;
    public Node next;

    public void appendChild(Node child) {
        child.parent = this;
        if (firstChild == null) {
            firstChild = child;
            return;
        }
        Node last = firstChild;
        while (last.next != null) {
            last = last.next;
        }
        last.next = child;
    }

    public void accept(EncodeStrategy visitor) {
        visitor.dispatch(this);
    }
}
