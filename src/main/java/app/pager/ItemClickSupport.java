package app.pager;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.RecyclerViewEx;

public final class ItemClickSupport {

    public ItemClickSupport(RecyclerViewEx recyclerView) {
        // The click listeners are created but never attached to the items.
        new NoOpClickListener(this);
        new NoOpLongClickListener(this);
        // Tagging the view under item_click_support lets this instance be found from the
        // RecyclerView.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
    }
}
