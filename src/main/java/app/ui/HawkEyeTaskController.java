/*
 * Holds the paging state of a task list and starts the first load as soon as it is constructed.
 * The constructor attaches a LoadMoreScrollListener and launches a TaskContinuation coroutine in
 * the activity's scope, and each receives this controller. Its public fields are therefore the
 * state those two objects can reach.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.hawkeye2.HawkEyeActionHandler;
import app.listener.SgfFileMapper;
import app.tasks.TaskContinuation;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the hawk-eye task list: watches its scrolling and starts loading the tasks.
 */
public final class HawkEyeTaskController {
    /**
     * Stays at its default of 0 until another object holding the controller changes it.
     */
    public int pageIndex;
    public boolean loading;
    public final HawkEyeTasksActivity activity;
    public final List dataSource;
    public final SgfFileMapper adapter;
    public final HawkEyeActionHandler presenter;

    public HawkEyeTaskController(
            HawkEyeTasksActivity activity,
            RecyclerView recyclerView,
            ArrayList dataSource,
            SgfFileMapper adapter,
            HawkEyeActionHandler submitter) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.adapter = adapter;
        this.presenter = submitter;
        // The scroll listener is added before the load is launched, so scrolling during the first
        // load already reaches this controller.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        kotlinx.coroutines.BuildersKt.launch(
                activity,
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new TaskContinuation(this, null, 3));

    }
}
