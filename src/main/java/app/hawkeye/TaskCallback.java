/*
 * Reacts to the engine's lifecycle for one AnalysisTask. onReady configures the engine from the
 * HawkEyeTask and places the controller on the first position without a stored result, then sets
 * the side to move. onError and onStopped hand the task to the TaskReporter.
 */
package app.hawkeye;

import android.text.TextUtils;

import analyser.AnalyseThread;
import analyser.AnalysisListener;

import app.game.NodeList;
import app.game.SgfNode2;
import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import app.hawkeye2.DeleteTaskRunnable;
import app.hawkeye2.HawkEyeTasks;
import app.hawkeye2.TaskReporter;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

public final class TaskCallback implements AnalysisListener {
    public final AnalysisTask task;
    public final TaskReporter listener;
    public final AnalyseThread engineCallback;

    public TaskCallback(AnalysisTask task, TaskReporter listener, AnalyseThread engineCallback) {
        this.task = task;
        this.listener = listener;
        this.engineCallback = engineCallback;
    }

    @Override
    public final void onStarted(GtpEngine engine) {
        HawkEyeTask hawkEyeTask = task.task;
        HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new DeleteTaskRunnable(activity, hawkEyeTask, 0));
        }
    }

    @Override
    public final void onReady(GtpEngine engine) {
        AnalysisTask task = this.task;
        // Board size goes to setThreads, the rule through sendCommand and komi through setValue,
        // all before the position is chosen.
        engineCallback.setThreads(task.task.getBoardSize());
        engineCallback.sendCommand(task.task.getRule());
        engineCallback.setValue(task.task.getKomi());
        String gameName = task.board.getGameName();

        // An empty board-level name means nothing was stored yet, so analysis starts from a reset
        // board.
        if (!TextUtils.isEmpty(gameName)) {
            // Resume from the first node that has no analysis yet
            NodeList nodes = task.nodes;
            SgfNode2 targetNode = null;

            for (int i = 0; i < nodes.size(); i++) {
                SgfNode2 node = (SgfNode2) nodes.get(i);
                String nodeGameName = node.getGameName();
                if (TextUtils.isEmpty(nodeGameName)) {
                    targetNode = node;
                    break;
                }
            }

            // If every node is already named, targetNode stays null and the controller is left
            // where it was.
            if (targetNode != null) {
                task.analyser.goToNode(targetNode);
            }
        } else {
            task.analyser.resetBoard();
        }

        // This must run after positioning, since the side to move is read from the controller's
        // current node.
        task.updateEngineColor();
    }

    @Override
    public final void onError(GtpEngine engine, IndexedText indexedText) {
        HawkEyeTask hawkEyeTask = task.task;
        listener.reportTask(hawkEyeTask);
    }

    @Override
    public final void onStopped() {
        HawkEyeTask hawkEyeTask = task.task;
        listener.reportTask(hawkEyeTask);
    }
}
