/* Renders one kind of markdown node through the tree walker. */
package markdown;

import encoding.EncodeStrategy;

import nodes.Node;

public interface Visitor {
    void visit(EncodeStrategy walker, Node node);
}
