package markup;

import org.jsoup.nodes.Node;

/** Visited on entering and on leaving each node of a document walk, with the node's depth. */
public interface NodeCallback {
    void onEnter(int depth, Node node);

    void onExit(int depth, Node node);
}
