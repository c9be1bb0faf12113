package app.pager;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Told when an item of a RecyclerViewEx is clicked. */
public interface OnItemClickListener {
    void onItemClicked(RecyclerView recyclerView, int position, View view);
}
