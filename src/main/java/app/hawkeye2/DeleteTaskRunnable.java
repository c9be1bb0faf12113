package app.hawkeye2;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

/**
 * Every actionId removes the task from the data source. The branches are identical, so the id does
 * not change the outcome.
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
     * Repeated runs call removeItem again with the same task.
     */
    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                HawkEyeTask hawkEyeTask = this.task;
                activity.dataSource.removeItem(hawkEyeTask);
                return;
            case 1:
                HawkEyeTask hawkEyeTask2 = this.task;
                activity.dataSource.removeItem(hawkEyeTask2);
                return;
            case 2:
                HawkEyeTask hawkEyeTask3 = this.task;
                activity.dataSource.removeItem(hawkEyeTask3);
                return;
            case 3:
                HawkEyeTask hawkEyeTask4 = this.task;
                activity.dataSource.removeItem(hawkEyeTask4);
                return;
            case 4:
                HawkEyeTask hawkEyeTask5 = this.task;
                activity.dataSource.removeItem(hawkEyeTask5);
                return;
            default:
                HawkEyeTask hawkEyeTask6 = this.task;
                activity.dataSource.removeItem(hawkEyeTask6);
                return;
        }
    }
}
