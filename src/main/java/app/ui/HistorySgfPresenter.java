/*
 * Sets up a history SGF list. It attaches a PagingScrollListener holding this presenter to the
 * RecyclerView, then immediately launches a TaskContinuation in the activity's coroutine scope, so
 * work starts as soon as the presenter is constructed. scrollOffset and isScrolling are public
 * mutable fields; this class leaves them at 0 and false.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.HistorySgfHandler;
import app.listener.SgfFileMapper;
import app.tasks.TaskContinuation;
import cn.garlavik.aq.module.history.HistorySgfActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HistorySgfPresenter {

    public final HistorySgfActivity activity;
    public final List items;
    public final SgfFileMapper adapter;
    public final HistorySgfHandler listener;

    public int scrollOffset;
    public boolean isScrolling;

    public HistorySgfPresenter(HistorySgfActivity activity, RecyclerView recyclerView,
                                List items, SgfFileMapper adapter,
                                HistorySgfHandler listener) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
        this.listener = listener;

        // Registered before the launch, so scroll events arriving during that first task already
        // reach this presenter.
        recyclerView.addOnScrollListener(new PagingScrollListener(this));

        BuildersKt.launch(this.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(this, null, 2));
    }
}
