/*
 * Holds one move-tree row and caches its LinearLayout, so the adapter can clear and refill element
 * views on each bind.
 */
package app.tree;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.aq.lite.R;

public final class RowHolder extends RecyclerView.ViewHolder {
	public final LinearLayout row;

	public RowHolder(View view) {
		super(view);
		this.row = (LinearLayout) view.findViewById(R.id.row);
	}
}
