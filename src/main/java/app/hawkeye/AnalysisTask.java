/*
 * Holds the state of one analysis job: the game loaded from the task's file, a GameController over
 * it, the main-line NodeList, the engine thread, and the thresholds and counters that
 * AnalysisCallback reads and updates. The constructor counts positions without a game name, which
 * the callbacks treat as not yet analysed. updateEngineColor tells the engine which side is to
 * move, read from the controller's current position.
 */
package app.hawkeye;

import android.text.TextUtils;

import analyser.AnalyseThread;

import app.board.tasks.GameController;
import app.client.CommonUtilsKt;
import app.game.NodeList;
import app.game.SgfGame;
import app.game.SgfNode2;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

public final class AnalysisTask {
    public final HawkEyeTask task;
    public final SgfGame board;
    public final GameController analyser;
    public final NodeList nodes;
    /**
     * Not assigned in this class; finishAnalysis sets it to null when the main line is done.
     */
    public AnalyseThread engine;

    /**
     * AnalysisCallback.onClose stores a result once more than minPlayouts playouts have built up
     * or this many seconds have passed; the defaults are 1 second and 100 playouts.
     */
    public long updateIntervalSeconds;
    public int minPlayouts;
    public int emptyNodeCount;
    public int updateCount;

    public AnalysisTask(HawkEyeTask task) {
        this.updateIntervalSeconds = 1L;
        this.emptyNodeCount = 0;
        this.updateCount = 0;
        this.task = task;
        this.minPlayouts = 100;

        this.board = com.bumptech.glide.d_2.b(com.bumptech.glide.d_2.a(task.mFile));
        this.analyser = new GameController(this.board);

        NodeList mainLineGame = SgfGame.collectMainLine(this.board.root);
        SgfGame rootGame = new SgfGame();
        rootGame.root = new SgfNode2(null);
        SgfNode2 currentBuilder = rootGame.root;
        rootGame.replaceProperties(this.board.properties);
        rootGame.clearDerivedProperties();

        // Copy the main line, leaving out nodes outside the board
        for (int index = 0; index < mainLineGame.size(); index++) {
            SgfNode2 sourceNode = (SgfNode2) mainLineGame.get(index);
            if (!sourceNode.isOutsideBoard(this.board.getBoardSize())) {
                SgfNode2 newNode = new SgfNode2(currentBuilder);
                newNode.replaceProperties(sourceNode.properties);
                newNode.clearDerivedProperties();
                currentBuilder.appendChild(newNode);
                currentBuilder = newNode;
            }
        }

        rootGame.finishBuilding();
        // nodes is collected from the loaded board itself, and the callbacks walk and mark this
        // list.
        this.nodes = SgfGame.collectMainLine(this.board.root);

        // emptyNodeCount counts the board-level name plus each node in nodes whose name is null or
        // empty.
        String rootGameName = this.board.getGameName();
        if (TextUtils.isEmpty(rootGameName)) {
            this.emptyNodeCount++;
        }

        for (int index = 0; index < this.nodes.size(); index++) {
            SgfNode2 node = (SgfNode2) this.nodes.get(index);
            String nodeGameName = node.getGameName();
            if (TextUtils.isEmpty(nodeGameName)) {
                this.emptyNodeCount++;
            }
        }

        String tpStr = this.board.getProperty("TP");
        Math.max(0, CommonUtilsKt.parseIntOr(-1, tpStr));

        for (int index = 0; index < this.nodes.size(); index++) {
            SgfNode2 node = (SgfNode2) this.nodes.get(index);
            tpStr = node.getProperty("TP");
            Math.max(0, CommonUtilsKt.parseIntOr(-1, tpStr));
        }
    }

    public final void updateEngineColor() {
        if (this.engine != null) {
            byte nextColor;
            GameController analyser = this.analyser;
            byte turnColor = analyser.board.colorOverride;

            // A non-zero colorOverride is passed on unchanged.
            if (turnColor == 0) {
                // Without a known turn, derive it from the next move, then from the current one
                SgfNode2 nextNode = analyser.currentNode.getNext();
                // Example: with no override, the current node a black move and no next node, the
                // first two tests fail and the third holds, so -1 is sent. A position with no
                // stones on either node falls through to 1.
                if (nextNode != null && nextNode.isWhite()) {
                    nextColor = -1;
                } else if (nextNode != null && nextNode.isBlack()) {
                    nextColor = 1;
                } else if (!analyser.currentNode.isWhite() && analyser.currentNode.isBlack()) {
                    nextColor = -1;
                } else {
                    nextColor = 1;
                }
            } else {
                nextColor = turnColor;
            }

            this.engine.setColor(nextColor);
        }
    }
}
