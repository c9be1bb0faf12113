/* Walks a markdown tree into text: each node goes to the visitor registered for its class. */
package encoding;

import nodes.Node;

public interface EncodeStrategy {
    void dispatch(Node node);

    void visitAll(Node parent);

    void ensureNewline();

    int length();
}
