/*
 * Scroll listener that asks HawkEyeTaskController for another page as the user nears the end of a
 * staggered grid. On each scroll it finds the highest last-visible position over all spans and
 * compares it with a threshold based on the controller's page index. When the position is past the
 * threshold, not on the final item, and no load is running, it launches a TaskContinuation
 * coroutine on the controller's activity.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import app.tasks.TaskContinuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Supplies pageIndex, dataSource, the loading flag and the activity that the check reads.
     */
    public final HawkEyeTaskController controller;

    public LoadMoreScrollListener(HawkEyeTaskController hawkEyeTaskController) {
        this.controller = hawkEyeTaskController;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        StaggeredGridLayoutManager layoutManager;
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
        if (layoutManager2 instanceof StaggeredGridLayoutManager) {
            layoutManager = (StaggeredGridLayoutManager) layoutManager2;
        } else {
            layoutManager = null;
        }
        // Only staggered grid layouts are handled; with any other layout manager, scrolling does
        // nothing here.
        if (layoutManager != null) {
            // Passing null makes the layout manager allocate an array with one entry per span.
            int[] findLastVisibleItemPositions = layoutManager.findLastVisibleItemPositions((int[]) null);
            Intrinsics.checkNotNull(findLastVisibleItemPositions);
            // highest last visible position over all spans
            Integer maxPosition = null;
            if (findLastVisibleItemPositions.length != 0) {
                int max = findLastVisibleItemPositions[0];
                for (int index = 1; index < findLastVisibleItemPositions.length; index++) {
                    int position = findLastVisibleItemPositions[index];
                    if (max < position) {
                        max = position;
                    }
                }
                maxPosition = max;
            }
            // With no visible positions the value falls back to 0.
            int intValue = maxPosition != null ? maxPosition.intValue() : 0;
            HawkEyeTaskController hawkEyeTaskController = this.controller;
            // The threshold is (pageIndex - 1) * 6. For example, at pageIndex 3, loading starts
            // once the last visible position is 12 or more.
            if (intValue >= hawkEyeTaskController.pageIndex * 6 - 6) {
                // Nothing is requested while the last visible item is the final item in the data
                // source.
                if (intValue < hawkEyeTaskController.dataSource.size() - 1) {
                    // The loading flag stops repeated scroll events from launching overlapping
                    // loads.
                    if (!hawkEyeTaskController.loading) {
                        BuildersKt.launch(hawkEyeTaskController.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(hawkEyeTaskController, null, 3));
                    }
                }
            }
        }
    }
}
