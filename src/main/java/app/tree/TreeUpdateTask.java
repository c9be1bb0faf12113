/*
 * Runnable that refreshes a MoveTreeView, with the work chosen by kind.
 */
package app.tree;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garlavik.lib.go.tree.MoveTreeView;

public final class TreeUpdateTask implements Runnable {
	public final int kind;
	public final MoveTreeView view;

	public TreeUpdateTask(MoveTreeView view, int i) {
		this.kind = i;
		this.view = view;
	}

	@Override
	public final void run() {
		MoveTreeView moveTreeView = this.view;
		// Kind 0 resets the layout manager; any other kind scrolls to the highlighted row
		switch (this.kind) {
			case 0:
				int defaultIndex = MoveTreeView.DEFAULT_INDEX;
				// Installs a fresh vertical, non-reversed LinearLayoutManager, then rebinds every
				// row so it shows the current cells.
				moveTreeView.setLayoutManager(new LinearLayoutManager(moveTreeView.getContext(), 1, false));
				moveTreeView.mAdapter.notifyDataSetChanged();
				break;
			default:
				int i = moveTreeView.mHighlightRow;
				// Nothing happens unless both highlight row and column are set, that is, not -1.
				// Every row is then rebound, so the cell that was highlighted before is redrawn
				// too.
				if (i != -1 && moveTreeView.mHighlightCol != -1) {
					moveTreeView.scrollToPosition(i);
					moveTreeView.mAdapter.notifyItemRangeChanged(0, moveTreeView.mRowCount);
					break;
				}
				break;
		}
	}
}
