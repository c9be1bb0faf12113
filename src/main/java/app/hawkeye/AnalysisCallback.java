/*
 * Stores engine results on one task's game and steps through its main line. onClose adds up the
 * playouts of the parser's current candidates. Once that sum beats task.minPlayouts, or
 * task.updateIntervalSeconds have passed since lastUpdateTime, it writes the parser's last line, a
 * flipped win rate and lead, and the playout total onto the current position, then stops the
 * parser. finishAnalysis moves the task's GameController past positions that already carry a game
 * name and, after the last one, shuts the engine down. The other callbacks post DeleteTaskRunnable
 * codes to the open HawkEyeTasksActivity or restart the timer.
 */
package app.hawkeye;

import android.text.TextUtils;

import analyser.AnalyseThread;
import analyser.AnalysisStepListener;

import app.board.tasks.GameController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.hawkeye2.DeleteTaskRunnable;
import app.hawkeye2.HawkEyeTasks;
import app.hawkeye2.TaskReporter;

import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;

import java.util.ArrayList;

public final class AnalysisCallback implements AnalysisStepListener {
    public final TaskReporter listener;
    public final AnalysisTask task;
    /**
     * Wall-clock millis of the last stored result. It starts at 0, so the first onClose with
     * candidates passes the time test unless onReset ran before it.
     */
    public long lastUpdateTime;

    public AnalysisCallback(AnalysisTask task, TaskReporter listener) {
        this.task = task;
        this.listener = listener;
        this.lastUpdateTime = 0;
    }

    @Override
    public final void onData() {
        HawkEyeTask hawkEyeTask = task.task;
        HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new DeleteTaskRunnable(activity, hawkEyeTask, 1));
        }
    }

    @Override
    public final void onOpen() {
        AnalyseThread thread = task.engine;
        // The call is ignored unless the engine's analysing flag is set.
        if (!thread.analysing.get()) {
            return;
        }

        finishAnalysis();
    }

    @Override
    public final void onClose() {
        AnalysisTask task = this.task;
        AnalyseThread thread = task.engine;
        HawkEyeTask hawkEyeTask = task.task;
        SgfGame board = task.board;
        ArrayList moves = thread.parser.copyMoves();

        if (!moves.isEmpty()) {
            // Example: candidates with 40, 35 and 30 playouts sum to 105, which beats the default
            // minPlayouts of 100.
            int playouts = 0;
            for (int i = 0; i < moves.size(); i++) {
                playouts += ((LeelaAnalyseMove) moves.get(i)).mPlayouts;
            }
            // Store the result once enough playouts have accumulated or the update interval has passed
            if (playouts > task.minPlayouts
                    || System.currentTimeMillis() - lastUpdateTime > task.updateIntervalSeconds * 1000L) {
                lastUpdateTime = System.currentTimeMillis();

                String engineVer = task.engine.parser.lastLine;
                LeelaAnalyseMove root = (LeelaAnalyseMove) moves.get(0);
                SgfNode2 currentNode = task.analyser.currentNode;

                // The root position's result goes on the game object rather than on a node. The
                // win rate is stored as 1 minus the first candidate's value and the lead is
                // negated, so 0.62 becomes 0.38 and 4.5 becomes -4.5.
                if (currentNode.isRoot()) {
                    board.setGameName(engineVer);
                    board.setWinRate(1.0f - root.mValue);
                    board.setLead(-root.mAreas);
                    board.setTurnPlayer(playouts);
                } else {
                    currentNode.setGameName(engineVer);
                    currentNode.setWinRate(1.0f - root.mValue);
                    currentNode.setLead(-root.mAreas);
                    currentNode.setTurnPlayer(playouts);
                }

                com.bumptech.glide.d_2.D(board, com.bumptech.glide.d_2.a(hawkEyeTask.mFile));

                // finishAnalysis resets this count to 0 at the end of the main line.
                task.updateCount++;
                HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
                if (activity != null) {
                    activity.runOnUiThread(new DeleteTaskRunnable(activity, hawkEyeTask, 3));
                }

                // Clearing the parser's moves makes the next playout sum start from zero instead
                // of counting old candidates again.
                task.engine.parser.moves.clear();
                // The position has its result: ending its analysis moves the task on (onOpen).
                thread.parser.stop();
            }
        }
    }

    @Override
    public final void onTerminate() {
        HawkEyeTask hawkEyeTask = task.task;
        HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new DeleteTaskRunnable(activity, hawkEyeTask, 4));
        }
    }

    @Override
    public final void onReset() {
        // Restarting the timer makes onClose wait a full interval unless the playout threshold is
        // met first.
        lastUpdateTime = System.currentTimeMillis();
    }

    // Moves to the next node, skipping nodes that already hold analysis; stops the engine at the end of the game
    public final void finishAnalysis() {
        AnalysisTask task = this.task;
        GameController analyser = task.analyser;
        SgfNode2 next = analyser.currentNode.getNext();
        // At the end of the main line there is no node to go to; the controller stays on the last.
        if (next != null) {
            analyser.goToNode(next);
        }

        // At the end, both counters are reset, code 5 is posted, and the engine is quit and
        // dropped; once task.engine is null, updateEngineColor does nothing.
        if (next == null) {
            task.emptyNodeCount = 0;
            task.updateCount = 0;

            HawkEyeTask hawkEyeTask = task.task;
            HawkEyeTasksActivity activity = HawkEyeTasks.currentActivity;
            if (activity != null) {
                activity.runOnUiThread(new DeleteTaskRunnable(activity, hawkEyeTask, 5));
            }

            AnalyseThread thread = task.engine;
            if (thread != null) {
                thread.quit();
                thread.stopAnalysis();
            }
            task.engine = null;
            return;
        }

        // A node that already has a game name is skipped by recursing, so a run of analysed nodes
        // costs one stack frame each. The method returns on the first node without one.
        if (!TextUtils.isEmpty(next.getGameName())) {
            finishAnalysis();
        }
    }
}
