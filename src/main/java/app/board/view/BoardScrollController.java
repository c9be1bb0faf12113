/*
 * Ties a ScrollLoadListener, created once with the controller, to whichever RecyclerView the
 * adapter is attached to. It is added on attach and removed on detach, so a view the adapter has
 * left no longer drives loading.
 */
package app.board.view;

import androidx.recyclerview.widget.RecyclerView;

public final class BoardScrollController extends DataSourceAdapter {
    public final ScrollLoadListener scrollListener;

    public BoardScrollController(RecyclerView recyclerView) {
        super(recyclerView);
        this.scrollListener = new ScrollLoadListener(this);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
