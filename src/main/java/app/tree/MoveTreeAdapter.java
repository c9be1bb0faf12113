/*
 * Shows the move tree's cell grid in a RecyclerView, one row per item. Row count, column count,
 * cells and the highlighted cell are all read from the MoveTreeView, so that view must update
 * those fields before notifying the adapter. Each bind rebuilds its row, inflating one element
 * view per column. Node cells get a kind 0 ClickListener, which calls back to the tree view's node
 * listener.
 */
package app.tree;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.game.SgfNode2;

import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.tree.MoveTreeElementView;
import cn.garlavik.lib.go.tree.MoveTreeView;

public final class MoveTreeAdapter extends RecyclerView.Adapter<RowHolder> {
	public final MoveTreeView treeView;

	public MoveTreeAdapter(MoveTreeView moveTreeView) {
		this.treeView = moveTreeView;
	}

	@Override
	// androidx.recyclerview.widget.RecyclerView.Adapter
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_move_tree_row, parent, false));
	}

	@Override
	// androidx.recyclerview.widget.RecyclerView.Adapter
	public void onBindViewHolder(RowHolder holder, final int position) {
		LinearLayout row = holder.row;
		// Rows are recycled, so the previous element views are cleared before new ones are added.
		row.removeAllViews();
		SparseArray rowElementMap = (SparseArray) treeView.mCells.get(position);
		for (int i = 0; i < treeView.mColumnCount; i++) {
			// A column with no cell yields null, and that null is still handed to setStonePainter.
			final TreeElement treeElement = (TreeElement) rowElementMap.get(i);
			MoveTreeElementView elementView = (MoveTreeElementView) LayoutInflater.from(treeView.getContext()).inflate(R.layout.vw_move_tree_element, row, false).findViewById(R.id.element);
			elementView.setStonePainter(treeElement);
			elementView.setOnClickListener(null);
			if (treeElement instanceof NodeElement) {
				NodeElement nodeElement = (NodeElement) treeElement;
				final SgfNode2 node = nodeElement.getNode();
				boolean highlighted = true;
				// A node is highlighted only when both its row and column match. A stored -1
				// matches no cell, because positions and columns start at 0.
				if (treeView.mHighlightRow != position || treeView.mHighlightCol != i) {
					highlighted = false;
				}
				nodeElement.setHighlighted(highlighted);
				elementView.setOnClickListener(new ClickListener(0, this, node));
			}
			row.addView(elementView);
		}
	}

	@Override
	// androidx.recyclerview.widget.RecyclerView.Adapter
	public int getItemCount() {
		return this.treeView.mRowCount;
	}
}
