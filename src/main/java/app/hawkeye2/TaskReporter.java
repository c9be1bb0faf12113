/*
 * Reports a task by posting a DeleteTaskRunnable of kind 2 for it onto the UI thread of
 * HawkEyeTasks.currentActivity; when there is no current activity, the report is dropped.
 */
package app.hawkeye2;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

public final class TaskReporter {
    public final void reportTask(HawkEyeTask task) {
        HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new DeleteTaskRunnable(activity, task, 2));
        }
    }
}
