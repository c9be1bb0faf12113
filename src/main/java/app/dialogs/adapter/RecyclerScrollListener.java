/*
 * Keeps a dialog list's dividers in step with its scroll position by asking the stored
 * DialogRecyclerView to recompute them after every scroll event.
 */
package app.dialogs.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.list.DialogRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * invalidateDividers is called on this stored list, not on the view passed to onScrolled.
     */
    public final DialogRecyclerView recyclerView;

    public RecyclerScrollListener(DialogRecyclerView dialogRecyclerView) {
        this.recyclerView = dialogRecyclerView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        this.recyclerView.invalidateDividers();
    }
}
