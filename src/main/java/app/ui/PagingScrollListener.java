/*
 * Pages a history list in as the user scrolls: it watches the last visible position of a linear
 * layout and launches a page-load coroutine on the presenter's activity.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.TaskContinuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {

    public final HistorySgfPresenter pager;

    public PagingScrollListener(HistorySgfPresenter pager) {
        this.pager = pager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Any other layout manager is ignored, so paging only happens with a LinearLayoutManager.
        LinearLayoutManager llm = lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
        if (llm != null) {
            HistorySgfPresenter presenter = pager;
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            // Load the next page once the last page's items come into view
            if (lastVisibleItemPosition >= (presenter.scrollOffset * 10) - 10 &&
                    lastVisibleItemPosition < presenter.items.size() - 1 &&
                    !presenter.isScrolling) {
                // Example: with scrollOffset 3 the threshold is 20, so position 20 or later
                // triggers a load unless it is the last item or isScrolling is set.
                BuildersKt.launch(presenter.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(presenter, null, 2));
            }
        }
    }

}
