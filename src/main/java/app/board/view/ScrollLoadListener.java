/*
 * Watches the board list's scrolling and drives paged loading when the source is a
 * ManagedFooterList; other sources are ignored. Any scroll-state change on a list that overflows
 * the view marks the loader busy. When scrolling stops while loading is flagged and the loader
 * footer is in the list, the last visible position decides the next step: either the loader's
 * change callback fires, or the list is asked to load more and retry.
 */
package app.board.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.observable.BoardState;
import app.observable.ManagedFooterList;

public final class ScrollLoadListener extends RecyclerView.OnScrollListener {
    public final BoardScrollController controller;

    public ScrollLoadListener(BoardScrollController controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView boardView, int newState) {
        int lastAdIdx;
        if (controller.dataSource instanceof ManagedFooterList) {
            ManagedFooterList list = (ManagedFooterList) controller.dataSource;
            // Busy is set only when the content overflows the view in some direction, the list has
            // items and busy is not already true, so a list that fits on screen never sets it
            // here.
            if (boardView.canScrollVertically(1) || boardView.canScrollVertically(-1)) {
                BoardState loaderState = list.loadingState;
                LiveData<Boolean> busyState = loaderState.busy;
                MutableLiveData<Boolean> updater = loaderState.busy;
                if (!Boolean.TRUE.equals(busyState.getValue()) && !list.items.isEmpty() && !Boolean.TRUE.equals(updater.getValue())) {
                    updater.setValue(true);
                }
            }
            // State 0 is RecyclerView's idle state, so the position checks run once scrolling
            // settles.
            if (newState == 0) {
                BoardState loaderState = list.loadingState;
                int adsRidx = list.indexOfFooter(loaderState);
                if (Boolean.TRUE.equals(loaderState.loading.getValue()) && adsRidx != -1) {
                    RecyclerView.LayoutManager updater3 = boardView.getLayoutManager();
                    if (updater3 instanceof LinearLayoutManager) {
                        lastAdIdx = ((LinearLayoutManager) updater3).findLastVisibleItemPosition();
                    } else if (updater3 instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) updater3;
                        if (manager.getChildCount() > 0) {
                            // For staggered grids only the first span's last visible position is
                            // used; with no children laid out, the position counts as 0.
                            lastAdIdx = manager.findLastVisibleItemPositions(null)[0];
                        } else {
                            lastAdIdx = 0;
                        }
                    } else {
                        throw sneakyThrow(new Throwable("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager"));
                    }
                    // The footer is on screen, e.g. last visible 20 with the footer at 20.
                    // onChange fires only when moveCount holds exactly 0, and in every case the
                    // method stops here.
                    if (lastAdIdx >= adsRidx) {
                        Integer storedOffset = (Integer) loaderState.moveCount.getValue();
                        if (storedOffset == null || storedOffset != 0) {
                            return;
                        }
                        loaderState.onChange.invoke();
                        return;
                    }
                    // The footer is not yet reached, so onLoadMore decides from the last visible
                    // position whether the list should retry.
                    if ((Boolean) list.onLoadMore.invoke(lastAdIdx)) {
                        list.onRetry.invoke(list);
                    }
                }
            }
        }
    }

    // Throws a checked Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
