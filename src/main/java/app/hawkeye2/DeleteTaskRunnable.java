/*
 * Deferred refresh of one task's row in HawkEyeTasksActivity. The activity and the task are
 * captured when the runnable is built, but activity.dataSource is read only when run executes. The
 * list notified is therefore the one the activity holds at that moment, not at construction, and
 * the runnable can be posted and run at any later time.
 */
package app.hawkeye2;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

/**
 * Every actionId refreshes the task's card (ObservableList.refresh reports its row as changed). The
 * branches are identical, so the id does not change the outcome.
 */
public final class DeleteTaskRunnable implements Runnable {
    public final int actionId;
    public final HawkEyeTasksActivity activity;
    public final HawkEyeTask task;

    public DeleteTaskRunnable(HawkEyeTasksActivity activity, HawkEyeTask task, int i) {
        this.actionId = i;
        this.activity = activity;
        this.task = task;
    }

    /**
     * Repeated runs refresh the same card again.
     */
    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                HawkEyeTask hawkEyeTask = this.task;
                activity.dataSource.refresh(hawkEyeTask);
                return;
            case 1:
                HawkEyeTask hawkEyeTask2 = this.task;
                activity.dataSource.refresh(hawkEyeTask2);
                return;
            case 2:
                HawkEyeTask hawkEyeTask3 = this.task;
                activity.dataSource.refresh(hawkEyeTask3);
                return;
            case 3:
                HawkEyeTask hawkEyeTask4 = this.task;
                activity.dataSource.refresh(hawkEyeTask4);
                return;
            case 4:
                HawkEyeTask hawkEyeTask5 = this.task;
                activity.dataSource.refresh(hawkEyeTask5);
                return;
            default:
                HawkEyeTask hawkEyeTask6 = this.task;
                activity.dataSource.refresh(hawkEyeTask6);
                return;
        }
    }
}
