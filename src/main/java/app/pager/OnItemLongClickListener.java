package app.pager;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Told when an item of a RecyclerViewEx is long-clicked; returns whether it took the click. */
public interface OnItemLongClickListener {
    boolean onItemLongClicked(RecyclerView recyclerView, int position, View view);
}
