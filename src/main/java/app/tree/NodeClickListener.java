/*
 * Callback that receives the node whose tree cell was clicked.
 */
package app.tree;

import app.game.SgfNode2;

public interface NodeClickListener {
	void onNodeClick(SgfNode2 node);
}
