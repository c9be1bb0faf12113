package markup;

import dom.DomNode;

/** Visited on entering and on leaving each node of a document walk, with the node's depth. */
public interface NodeCallback {
    void onEnter(int depth, DomNode node);

    void onExit(int depth, DomNode node);
}
