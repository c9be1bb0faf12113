/*
 * Static access to one shared GameAnalyser, slipState. findMoveList looks up the stored
 * BoardAnalysis for a game node, and getAllSlipMoves joins both colours' mistakes. Every caller
 * sees the same analyser, so the results stored in it are shared by all users of this class.
 */
package app.hawkeye2;

import android.util.ArrayMap;

import app.hawkeye.BoardAnalysis;
import app.hawkeye.GameAnalyser;

import app.game.SgfNode;
import app.game.SgfNode2;

import app.prefs.ResourceUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public abstract class SlipMoves {

    public static final GameAnalyser slipState = new GameAnalyser();

    public static final BoardAnalysis findMoveList(SgfNode sgfNode) {
        GameAnalyser gameAnalyser = slipState;
        ArrayMap descendingAiChessMoves = gameAnalyser.nodeResults;
        // A root SgfNode2 is looked up under the analyser's rootNode key instead of under itself.
        // A node with no stored result gives null.
        if ((sgfNode instanceof SgfNode2) && ((SgfNode2) sgfNode).isRoot()) {
            return (BoardAnalysis) descendingAiChessMoves.get(gameAnalyser.rootNode);
        }
        return (BoardAnalysis) descendingAiChessMoves.get(sgfNode);
    }

    public static ArrayList getAllSlipMoves() {
        GameAnalyser gAme = slipState;
        ArrayList blackSlipMoves = gAme.blackMistakes;
        Intrinsics.checkNotNullExpressionValue(blackSlipMoves, "getBlackSlipMoves(...)");
        ArrayList whiteSlipMoves = gAme.whiteMistakes;
        Intrinsics.checkNotNullExpressionValue(whiteSlipMoves, "getWhiteSlipMoves(...)");
        Pattern pattern = ResourceUtils.replacedChars;

        // The result is a new list sized for both, with Black's mistakes first and then White's.
        // Callers can change it without touching the analyser's own lists.
        ArrayList arrayList = new ArrayList(blackSlipMoves.size() + whiteSlipMoves.size());
        arrayList.addAll(blackSlipMoves);
        arrayList.addAll(whiteSlipMoves);
        
        return arrayList;
    }

}
