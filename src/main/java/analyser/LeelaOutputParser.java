/*
 * Parses JSON analysis responses into per-turn candidate lists stored by turn number. Each line
 * with an id is parsed only while state is 1; moves are built only when the response has move and
 * root info and isDuringSearch is false. Error responses disarm the parser and signal termination.
 * Step listeners get onClose after a stored result or an in-search response, onOpen when reset,
 * and onTerminate on an error.
 */
package analyser;

import android.util.Pair;
import android.util.SparseArray;

import app.gtp.EngineOutputListener;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LeelaOutputParser implements EngineOutputListener {

    public final CopyOnWriteArrayList<AnalysisStepListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps each turn number to that turn's list of LeelaAnalyseMove, and a newer response for the
     * same turn overwrites it.
     */
    public final SparseArray movesByNumber = new SparseArray();
    public volatile int state = 0;

    public final void reset() {
        // Listeners are told only on a real transition from an active state.
        if(state != 0) {
            state = 0;
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                listener.onOpen();
            }

        }
    }

    @Override
    public final void parse(String line) {
        if(this.state == 1) {
            if(line.startsWith("{\"id\":")) {
                ArrayList moves = new ArrayList();
                boolean duringSearch = false;

                try {
                    JSONObject root = new JSONObject(line);
                    int turnNumber = root.optInt("turnNumber");
                    boolean isWhite = false;
                    duringSearch = root.optBoolean("isDuringSearch");
                    JSONArray moveInfos = root.optJSONArray("moveInfos");
                    JSONObject rootInfo = root.optJSONObject("rootInfo");
                    // Responses still in search, or those missing moveInfos or rootInfo, yield an
                    // empty list.
                    if (moveInfos != null && rootInfo != null && !duringSearch) {
                        // 当前是否轮到白方
                        isWhite = "W".equals(rootInfo.optString("currentPlayer"));

                        for (int index = 0; index < moveInfos.length(); ++index) {
                            JSONObject moveInfo = moveInfos.optJSONObject(index);
                            if (moveInfo != null) {
                                LeelaAnalyseMove move = new LeelaAnalyseMove();
                                move.mNumber = turnNumber;
                                move.mCoordinate = moveInfo.optString("move");
                                move.mPlayouts = moveInfo.optInt("visits");
                                move.mValue = (float) moveInfo.optDouble("winrate");
                                // 领先或比分
                                move.mAreas = (float) moveInfo.optDouble("scoreLead", moveInfo.optDouble("scoreMean"));
                                // 策略
                                move.mPolicy = (float) moveInfo.optDouble("prior");
                                // 复杂性
                                move.mComplexity = (float) moveInfo.optDouble("scoreStdev");
                                // 效用值
                                move.mUtility = (float) moveInfo.optDouble("utility");
                                // LCB值
                                move.mLcb = (float) moveInfo.optDouble("lcb");
                                // The JSON order is zero-based, so adding 1 gives ranks starting
                                // at 1.
                                move.mOrder = moveInfo.optInt("order") + 1;
                                move.mColor = isWhite ? (byte) -1 : (byte) 1;
                                JSONArray pv = moveInfo.optJSONArray("pv");
                                if (pv != null) {
                                    ArrayList variations = new ArrayList();

                                    for (int pvIndex = 0; pvIndex < pv.length(); ++pvIndex) {
                                        variations.add(pv.optString(pvIndex));
                                    }

                                    String[] empty = new String[0];
                                    // The principal variation is kept as raw move strings in play
                                    // order.
                                    move.mVariations = (String[]) variations.toArray(empty);
                                }

                                moves.add(move);
                            }
                        }
                    }
                } catch (Exception e) {
                    // On malformed JSON the exception is only printed, and moves parsed before the
                    // failure are still used below.
                    e.printStackTrace();
                }

                Pair result = new Pair(moves, duringSearch);
                ArrayList parsed = (ArrayList) result.first;
                duringSearch = ((Boolean) result.second).booleanValue();
                // Non-empty results are filed under the first move's turn number, which is shared
                // by every move in the list.
                if (!parsed.isEmpty()) {
                    int number = ((LeelaAnalyseMove) parsed.get(0)).mNumber;
                    this.movesByNumber.put(number, parsed);
                } else if (!duringSearch) {
                    return;
                }

                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                    listener.onClose();
                }
            } else if(line.startsWith("{\"error\":")) {
                // 处理错误信息
                this.reset();
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                    listener.onTerminate();
                }
            }
        }
    }
}
