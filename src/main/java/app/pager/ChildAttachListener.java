/*
 * Attach-state listener that ItemClickSupport registers on its RecyclerView; both callbacks are
 * empty, so attaching or detaching item views triggers nothing here.
 */
package app.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public final ItemClickSupport spot;

    public ChildAttachListener(ItemClickSupport spot) {
        this.spot = spot;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
