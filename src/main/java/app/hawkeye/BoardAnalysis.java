/*
 * Per-position result that GameAnalyser.analyse builds for each collected node.
 */
package app.hawkeye;

import cn.garlavik.aq.core.analyser.AnalyseMove;

import java.io.Serializable;
import java.util.ArrayList;

public final class BoardAnalysis implements Serializable {
    public ArrayList<AnalyseMove> moves;

    /**
     * Board-sized arrays indexed y * boardSize + x. values and areas hold -1 at points with no
     * candidate; the other arrays hold 0 there.
     */
    public float[] values;
    public float[] policies;
    public float[] areas;

    public int[] playouts;
    public int[] orders;

    public int bestIndex;

    public float blackTopThreeRate;
    public float whiteTopThreeRate;
    public float blackFirstRate;
    public float whiteFirstRate;

    public boolean blackInTopThree;
    public boolean whiteInTopThree;
    public boolean blackIsBest;
    public boolean whiteIsBest;
}
