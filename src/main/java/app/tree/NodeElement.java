/*
 * A tree cell that stands for a game node and can be highlighted.
 */
package app.tree;

import app.game.SgfNode2;

public interface NodeElement extends TreeElement {
	SgfNode2 getNode();

	void setHighlighted(boolean highlighted);
}
