/*
 * Turns engine ownership output and the board's chain state into score text for a Go board. Engine
 * analysis arrives through the AnalysisStepListener callbacks: onData stamps startTime, and
 * onClose, once enough playouts or enough time have passed, stops the parser and hands the parsed
 * ownership floats and the first analysed move to the static callback, which loadSgf installs and
 * reset replaces. markDeadGroups reads a per-point float array to set each chain's active flag,
 * computeResult turns such an array and the best move into score and winning-rate strings, and
 * scoreGame counts area, territory, captures and group tax from the active flags under three rule
 * sets. All state is static and shared; onTerminate zeroes startTime, which makes any later
 * onClose return early until onData runs again.
 */
package app.ui;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import analyser.AnalysisStepListener;
import analyser.AnalyseThread;
import analyser.KataOutputParser;
import app.action.DispatchFunction;
import app.board.tasks.GameController;
import app.board.tasks.MultiRequestHandler;
import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.listener.SwitchSupplier;
import app.prefs.ResourceUtils;
import chess.ChessUtils;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import game.go.Chain;
import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;
import kotlin.Lazy;
import kotlin.Triple;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import scoring.CharBoard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class ScoreManager implements AnalysisStepListener {

    /**
     * Single shared instance, handed to the engine as its step listener; every other member is
     * static, so all callers share one state.
     */
    public static final ScoreManager INSTANCE = new ScoreManager();

    /**
     * Lazily built holders; only engine (cast to AnalyseThread in getEngine) and boardState (cast
     * to KataOutputParser in loadSgf and reset) are read in this class.
     */
    public static final Lazy gameStore = LazyKt.lazy(new SwitchSupplier(16));
    public static final Lazy analyser = LazyKt.lazy(new SwitchSupplier(17));
    public static final Lazy boardState = LazyKt.lazy(new SwitchSupplier(18));
    public static final Lazy engine = LazyKt.lazy(new SwitchSupplier(19));
    /**
     * Time of the latest onData call in milliseconds; 0 means no data since the last onTerminate,
     * and onClose then does nothing.
     */
    public static long startTime;
    /**
     * Receives the ownership array and the analysed move from onClose; loadSgf swaps in the
     * caller's handler and reset puts back a DispatchFunction(6).
     */
    public static kotlin.jvm.functions.Function2 callback = new DispatchFunction(5);

    @Override
    public void onOpen() {
    }

    /**
     * Restarts the timer on each data event, so elapsed in onClose counts from the most recent
     * one, not from the first.
     */
    @Override
    public void onData() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Delivers one ownership result per analysis: it checks there is a move, a timestamp, a Leela
     * move and ownership data, then stops the parser before calling back, so the same analysis is
     * not delivered twice.
     */
    @Override
    public void onClose() {
        long elapsed = System.currentTimeMillis() - startTime;
        List moves = getEngine().parser.copyMoves();
        // Both guards are needed: an empty move list has no first element, and a zero startTime
        // means onTerminate ran or onData never did.
        if (moves.isEmpty() || startTime <= 0L) {
            return;
        }

        Object first = moves.get(0);
        // Only a LeelaAnalyseMove carries mPlayouts; any other first move ends the call without a
        // callback.
        AnalyseMove move = first instanceof LeelaAnalyseMove ? (LeelaAnalyseMove) first : null;
        if (move == null) {
            return;
        }

        String[] ownership = getEngine().parser.ownership;
        // The result is sent once either 20 playouts or one second is reached; for example 15
        // playouts after 1200 ms passes, while 15 playouts after 600 ms returns and waits for a
        // later onClose.
        if (ownership == null || (move.mPlayouts < 20 && elapsed < 1000L)) {
            return;
        }

        // Stopping first and marking the analysis done keeps further engine lines from changing
        // the ownership array while it is converted below.
        getEngine().parser.stop();
        getEngine().onAnalysisDone(true);
        // Values are negated unless the engine color is black
        if (getEngine().color == 1) {
            kotlin.jvm.functions.Function2 handler = callback;
            ArrayList block = new ArrayList(ownership.length);
            for (String value : ownership) {
                float parseFloat;
                // Empty strings and strings that Float.parseFloat rejects both become 0, so the
                // array keeps one entry per ownership string and its indexes still line up with
                // board points.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        parseFloat = Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        parseFloat = 0.0F;
                    }
                } else {
                    parseFloat = 0.0F;
                }
                block.add(Float.valueOf(parseFloat));
            }
            // The float array keeps the order of the ownership strings, followed by the move that
            // supplied mPlayouts.
            handler.invoke(kotlin.collections.CollectionsKt.toFloatArray(block), move);
        } else {
            kotlin.jvm.functions.Function2 handler = callback;
            ArrayList block = new ArrayList(ownership.length);
            for (String value : ownership) {
                float parseFloat;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        parseFloat = Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        parseFloat = 0.0F;
                    }
                } else {
                    parseFloat = 0.0F;
                }
                // Same parsing as the black branch, but the sign flips; for example "0.8" becomes
                // -0.8.
                block.add(Float.valueOf(-parseFloat));
            }
            handler.invoke(kotlin.collections.CollectionsKt.toFloatArray(block), move);
        }

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onTerminate() {
        startTime = 0L;
    }

    /**
     * Casts the lazy engine holder on every call; the first call builds the AnalyseThread.
     */
    public static AnalyseThread getEngine() {
        return (AnalyseThread) engine.getValue();
    }

    /**
     * Writes into the caller's territory array, which is also returned as the first of the three
     * values, followed by the score text and the winning-rate text. Index is x + y * n, so (3, 2)
     * on 19x19 is 41; indexes out of range are skipped.
     */
    public static Triple computeResult(float[] territory, LeelaAnalyseMove bestMove, Game game, String rule) {
        Intrinsics.checkNotNullParameter(territory, "territory");
        Intrinsics.checkNotNullParameter(bestMove, "bestMove");
        Intrinsics.checkNotNullParameter(game, "game");

        String result;
        String ai;
        int n = game.boardSize;
        Intrinsics.checkNotNullParameter(rule, "rule");
        // Active chains clear their points to 0; inactive chains write AppUtils.invertColor of
        // their own color, so a dead group's points take the value returned for the other side.
        for (Chain chain : (LinkedHashSet<Chain>) game.chains) {
            Iterable stones;
            if (chain.active) {
                stones = chain.stones;
                for (Object element : stones) {
                    Stone stone = (Stone) element;
                    Point point = stone.intersection;
                    int cell = point.x + point.y * n;
                    // Points whose index falls outside the array are skipped instead of throwing;
                    // an 81-entry array on a 19x19 game only gets the first rows written.
                    if (cell >= 0 && cell < territory.length) {
                        territory[cell] = 0.0f;
                    }
                }
            } else {
                stones = chain.stones;
                for (Object element : stones) {
                    Stone stone = (Stone) element;
                    Point point2 = stone.intersection;
                    int cell = point2.x + point2.y * n;
                    if (cell >= 0 && cell < territory.length) {
                        territory[cell] = AppUtils.invertColor(chain.color);
                    }
                }
            }
        }
        // A positive mAreas goes to black when currentColor() is 1 and to white otherwise; a zero
        // or negative mAreas goes to the other side with its sign flipped, so the shown number is
        // never negative.
        if (game.currentColor() == 1) {
            if (bestMove.mAreas > 0.0f) {
                // Under "japanese" mAreas is shown as is; any other rule shows half of it. For
                // example mAreas 5 with black to move gives "5" under "japanese" and "2.5"
                // otherwise.
                ai = rule.equals("japanese") ? CommonUtilsKt.formatFloatTrimmed(bestMove.mAreas, 2) : CommonUtilsKt.formatFloatTrimmed(bestMove.mAreas / 2, 2);
                if (rule.equals("japanese")) {
                    String black_score_jp = ResourceUtils.getFormattedString(R.string.black_score_jp, ai);
                    result = black_score_jp;
                } else {
                    String black_score_cn = ResourceUtils.getFormattedString(R.string.black_score_cn,ai);
                    result = black_score_cn;
                }
            } else {
                ai = rule.equals("japanese") ? CommonUtilsKt.formatFloatTrimmed(-bestMove.mAreas, 2) : CommonUtilsKt.formatFloatTrimmed((-bestMove.mAreas) / 2, 2);
                if (rule.equals("japanese")) {
                    String white_score_jp = ResourceUtils.getFormattedString(R.string.white_score_jp,ai);
                    result = white_score_jp;
                } else {
                    String white_score_cn = ResourceUtils.getFormattedString(R.string.white_score_cn,ai);
                    result = white_score_cn;
                }
            }
        } else if (bestMove.mAreas > 0.0f) {
            ai = rule.equals("japanese") ? CommonUtilsKt.formatFloatTrimmed(bestMove.mAreas, 2) : CommonUtilsKt.formatFloatTrimmed(bestMove.mAreas / 2, 2);
            if (rule.equals("japanese")) {
                String white_score_jp = ResourceUtils.getFormattedString(R.string.white_score_jp,ai);
                result = white_score_jp;
            } else {
                String white_score_cn = ResourceUtils.getFormattedString(R.string.white_score_cn,ai);
                result = white_score_cn;
            }
        } else {
            ai = rule.equals("japanese") ? CommonUtilsKt.formatFloatTrimmed(-bestMove.mAreas, 2) : CommonUtilsKt.formatFloatTrimmed((-bestMove.mAreas) / 2, 2);
            if (rule.equals("japanese")) {
                String black_score_jp = ResourceUtils.getFormattedString(R.string.black_score_jp,ai);
                result = black_score_jp;
            } else {
                String black_score_cn = ResourceUtils.getFormattedString(R.string.black_score_cn,ai);
                result = black_score_cn;
            }
        }
        // The winning-rate side follows the sign of mAreas, not of mValue: with mAreas above 0 the
        // rate is mValue, else 1 - mValue, both as percentages.
        if (game.currentColor() == 1) {
            if (bestMove.mAreas > 0.0f) {
                ai = CommonUtilsKt.formatFloatTrimmed(bestMove.mValue * 100, 2);
                Intrinsics.checkNotNullExpressionValue(ai, "formatFloatAndRemoveZero(...)");
                String black_score_winning_rate = ResourceUtils.getFormattedString(R.string.black_score_winning_rate, ai);
                ai = black_score_winning_rate;
            } else {
                // For example mValue 0.3 and mAreas -4 with black to move give a white winning
                // rate of 70.
                ai = CommonUtilsKt.formatFloatTrimmed((1 - bestMove.mValue) * 100, 2);
                Intrinsics.checkNotNullExpressionValue(ai, "formatFloatAndRemoveZero(...)");
                String white_score_winning_rate = ResourceUtils.getFormattedString(R.string.white_score_winning_rate, ai);
                ai = white_score_winning_rate;
            }
        } else if (bestMove.mAreas > 0.0f) {
            ai = CommonUtilsKt.formatFloatTrimmed(bestMove.mValue * 100, 2);
            Intrinsics.checkNotNullExpressionValue(ai, "formatFloatAndRemoveZero(...)");
            String white_score_winning_rate = ResourceUtils.getFormattedString(R.string.white_score_winning_rate, ai);
            ai = white_score_winning_rate;
        } else {
            ai = CommonUtilsKt.formatFloatTrimmed((1 - bestMove.mValue) * 100, 2);
            Intrinsics.checkNotNullExpressionValue(ai, "formatFloatAndRemoveZero(...)");
            String black_score_winning_rate = ResourceUtils.getFormattedString(R.string.black_score_winning_rate, ai);
            ai = black_score_winning_rate;
        }
        return new Triple(territory, result, ai);
    }

    /**
     * Scores the current position three ways from the chains' active flags: area ("cn"), territory
     * with captures ("japanese"), and area minus a two-point tax per group ("stone-scoring"). All
     * three scores are computed and logged, and the rule picks which text is returned; any rule
     * other than "japanese" or "stone-scoring" falls back to area scoring.
     */
    public static ScoreResult scoreGame(Game game, String rule, float komi) {
        Intrinsics.checkNotNullParameter(game, "game");
        Intrinsics.checkNotNullParameter(rule, "rule");
        int n = game.boardSize;
        int cellCount = n * n;
        // True for empty points and for points in active chains; only points in inactive chains
        // are false.
        boolean[] alivePoints = new boolean[cellCount];
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int index = x + y * n;
                Intersection intersection = new Intersection(x, y);
                Chain chainAt = game.chainAt(intersection);
                alivePoints[index] = chainAt == null || chainAt.active;
            }
        }
        Intrinsics.checkNotNullParameter(game, "game");
        // goBoard.b holds the board size, a_6 the raw board and c a copy of it; the g, b, h calls
        // below read and mark the raw board, and the final letters are read from the copy.
        com.google.android.gms.internal.play_billing.g0_2 goBoard = new com.google.android.gms.internal.play_billing.g0_2(0);
        int size = game.boardSize;
        goBoard.b = size;
        // Every point starts as 'E' so the loop below only has to write live stones.
        CharBoard oWDBoard = new CharBoard();
        oWDBoard.rows = size;
        oWDBoard.columns = size;
        oWDBoard.points = new char[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                ((char[][]) oWDBoard.points)[y][x] = 'E';
            }
        }
        goBoard.a_6 = oWDBoard;
        int rowCount = goBoard.b;
        for (int y = 0; y < rowCount; y++) {
            int columnCount = goBoard.b;
            for (int x = 0; x < columnCount; x++) {
                Intersection pointOfQPoint = new Intersection(x, y);
                Chain chainAt2 = game.chainAt(pointOfQPoint);
                // Only active chains are placed; stones of inactive chains are written as 'E', so
                // they count as empty space for the walks that follow.
                if (chainAt2 != null && chainAt2.active) {
                    byte color = chainAt2.color;
                    if (color == 1) {
                        ((char[][]) ((CharBoard) goBoard.a_6).points)[y][x] = 'B';
                    } else if (color == -1) {
                        ((char[][]) ((CharBoard) goBoard.a_6).points)[y][x] = 'W';
                    }
                } else {
                    ((char[][]) ((CharBoard) goBoard.a_6).points)[y][x] = 'E';
                }
            }
        }
        // Row-by-row copy of the raw board; the copy is what the d, c and f calls are left to
        // mark, while the raw board stays the working grid for g, b and h.
        CharBoard rawBoard = (CharBoard) goBoard.a_6;
        Intrinsics.checkNotNullParameter(rawBoard, "other");
        CharBoard sWDBoard = new CharBoard();
        int copyRows = rawBoard.rows;
        sWDBoard.rows = copyRows;
        sWDBoard.columns = rawBoard.columns;
        char[][] copyPoints = new char[copyRows][];
        for (int y = 0; y < copyRows; y++) {
            copyPoints[y] = new char[sWDBoard.columns];
        }
        sWDBoard.points = copyPoints;
        int copiedRows = sWDBoard.rows;
        for (int y = 0; y < copiedRows; y++) {
            int copyColumns = sWDBoard.columns;
            if (copyColumns >= 0) {
                System.arraycopy(((char[][]) rawBoard.points)[y], 0, ((char[][]) sWDBoard.points)[y], 0, copyColumns);
            }
        }
        goBoard.c = sWDBoard;
        int boardSize = goBoard.b;
        // Each point that is still 'E' on both boards gets up to three checks in order; a later
        // check runs only if the raw point still reads 'E' after the earlier one.
        for (int y = 0; y < boardSize; y++) {
            for (int x = 0; x < boardSize; x++) {
                if (((char[][]) ((CharBoard) goBoard.c).points)[y][x] == 'E') {
                    char[][] rawPoints = (char[][]) rawBoard.points;
                    if (rawPoints[y][x] == 'E') {
                        boolean[] blackBool = new boolean[1];
                        boolean[] whiteBool = new boolean[1];
                        // g sets the two one-element flag arrays; both flags true leads to d at
                        // this point.
                        goBoard.g(x, y, blackBool, whiteBool);
                        // Unmark the points visited by the search
                        for (int row = 0; row < boardSize; row++) {
                            for (int column = 0; column < boardSize; column++) {
                                char[] marks = rawPoints[row];
                                if (marks[column] == 'e') {
                                    marks[column] = 'E';
                                }
                            }
                        }
                        if (blackBool[0] && whiteBool[0]) {
                            goBoard.d(x, y);
                        }
                    }
                    // Second check with a single flag; if it comes back true, c is called at this
                    // point.
                    if (rawPoints[y][x] == 'E') {
                        boolean[] whiteStones = new boolean[1];
                        goBoard.b(x, y, whiteStones);
                        for (int row = 0; row < boardSize; row++) {
                            for (int column = 0; column < boardSize; column++) {
                                char[] marks = rawPoints[row];
                                if (marks[column] == 'e') {
                                    marks[column] = 'E';
                                }
                            }
                        }
                        // The lower-case marks were already reset above, so this flag is the only
                        // result carried out of the b call.
                        if (whiteStones[0]) {
                            goBoard.c(x, y);
                        }
                    }
                    // Third check, mirroring the second with h and f.
                    if (rawPoints[y][x] == 'E') {
                        boolean[] blackStones = new boolean[1];
                        goBoard.h(x, y, blackStones);
                        for (int row = 0; row < boardSize; row++) {
                            for (int column = 0; column < boardSize; column++) {
                                char[] marks = rawPoints[row];
                                if (marks[column] == 'e') {
                                    marks[column] = 'E';
                                }
                            }
                        }
                        if (blackStones[0]) {
                            goBoard.f(x, y);
                        }
                    }
                }
            }
        }
        // The letters read here come from goBoard.c, the copied board, not from the raw board.
        char[][] finalPoints = (char[][]) ((CharBoard) goBoard.c).points;
        // blackCaptures reads prisonersOfWhite and whiteCaptures reads prisonersOfBlack; both feed
        // only the handicap Japanese score and the Japanese area text.
        int blackCaptures = game.prisonersOfWhite;
        int whiteCaptures = game.prisonersOfBlack;
        // Holds one stone per live or territory point, so its chains group each side's area into
        // connected regions used for the tax below.
        Game game2 = new Game(7.5f, n, 0);

        float[] territory = new float[cellCount];
        int jpWhiteArea = 0;
        int whiteArea = 0;
        int blackArea = 0;
        int blackStones = 0;
        int whiteDeadStones = 0;
        int blackDeadStones = 0;
        int whiteStones = 0;
        int jpBlackArea = 0;
        int sharedArea = 0;
        // 'B'/'W' are live stones, 'b'/'w' territory and 'm' shared points
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                char c = finalPoints[y][x];
                if (c == 'B') {
                    blackArea++;
                    blackStones++;
                    Stone stone = new Stone();
                    stone.color = (byte) 1;
                    stone.intersection = new Intersection(x, y);
                    game2.addStone(stone);
                } else if (c == 'W') {
                    whiteArea++;
                    whiteStones++;
                    Stone stone = new Stone();
                    stone.color = (byte) -1;
                    stone.intersection = new Intersection(x, y);
                    game2.addStone(stone);
                } else if (c == 'b') {
                    blackArea++;
                    jpBlackArea++;
                    // A 'b' point that held a white stone in the real game counts as a dead white
                    // stone for the Japanese score.
                    if (game.colorAt(new Intersection(x, y)) == -1) {
                        whiteDeadStones++;
                    }
                    // Territory points are marked with the largest float, positive for black and
                    // negative for white; all other points stay 0.
                    territory[y * n + x] = Float.MAX_VALUE;
                    Stone stone = new Stone();
                    stone.color = (byte) 1;
                    stone.intersection = new Intersection(x, y);
                    game2.addStone(stone);
                } else if (c == 'm') {
                    sharedArea++;
                } else if (c == 'w') {
                    whiteArea++;
                    byte colorAt = game.colorAt(new Intersection(x, y));
                    jpWhiteArea++;
                    if (colorAt == 1) {
                        blackDeadStones++;
                    }
                    territory[y * n + x] = -3.4028235E38f;
                    Stone stone = new Stone();
                    stone.color = (byte) -1;
                    stone.intersection = new Intersection(x, y);
                    game2.addStone(stone);
                }
            }
        }
        // Each connected region of one color in game2 costs its owner 2 points; for example two
        // black regions and one white give blackTax 4 and whiteTax 2.
        Iterable chains = game2.chains;
        Intrinsics.checkNotNullExpressionValue(chains, "getChains(...)");
        Iterator it = chains.iterator();
        int whiteTax = 0;
        int blackTax = 0;
        while (it.hasNext()) {
            Object next = it.next();
            if (((Chain) next).color == 1) {
                blackTax += 2;
            } else {
                whiteTax += 2;
            }
        }
        // Shared points are taken to be filled in turn starting with the side to move; black to
        // move with 3 shared points gives black the last one, and white to move with 4 also leaves
        // black last.
        boolean lastIsBlack;
        if (game.currentColor() == 1) {
            lastIsBlack = sharedArea % 2 != 0;
        } else {
            lastIsBlack = sharedArea % 2 == 0;
        }
        int lastRecoup = 0;
        // Only an odd count leaves one side with an extra point: +1 when black fills last, -1 when
        // white does, 0 for any even count.
        if (sharedArea % 2 != 0) {
            lastRecoup = lastIsBlack ? 1 : -1;
        }
        // For example blackArea 185, whiteArea 176 and komi 7.5 give an areaDiff of 1.5; with no
        // shared points cnScore is 0.75, a black win by 0.75.
        float areaDiff = blackArea - whiteArea - komi;
        float recoup = lastRecoup;
        float cnScore = (areaDiff + recoup) / 2.0f;
        String cnBlackAreaStr = CommonUtilsKt.formatFloatTrimmed(cnScore, 2);
        String cnWhiteAreaStr = CommonUtilsKt.formatFloatTrimmed(-cnScore, 2);
        float jpScore;
        // Handicap games count territory, captures and dead stones directly. Even games derive the
        // Japanese score from the area difference once the shared points are filled, taking 1 off
        // when black filled last.
        if (game.handicap > 0) {
            // Counts territory plus prisoners plus dead stones of the other color, minus the same
            // for white and komi; shared points do not enter this sum.
            jpScore = jpBlackArea + blackCaptures + whiteDeadStones - jpWhiteArea - whiteCaptures - blackDeadStones - komi;
        } else if (lastIsBlack) {
            jpScore = areaDiff + recoup - 1;
        } else {
            jpScore = areaDiff + recoup;
        }
        String jpBlackAreaStr = CommonUtilsKt.formatFloatTrimmed(jpScore, 2);
        String jpWhiteAreaStr = CommonUtilsKt.formatFloatTrimmed(-jpScore, 2);
        // Same half difference as cnScore, with black's tax subtracted and white's added; for
        // example areaDiff 1.5, blackTax 4 and whiteTax 2 give (1.5 - 4 + 2) / 2 = -0.25, a white
        // win.
        float acScore = (areaDiff - blackTax + whiteTax + recoup) / 2.0f;
        String acBlackAreaStr = CommonUtilsKt.formatFloatTrimmed(acScore, 2);
        String acWhiteAreaStr = CommonUtilsKt.formatFloatTrimmed(-acScore, 2);
        // All three rule results are logged on every call, whichever rule is selected.
        Log.i("ScoreManager", "cnBlackArea:" + blackArea);
        Log.i("ScoreManager", "cnWhiteArea:" + whiteArea);
        Log.i("ScoreManager", "cnSharedArea:" + sharedArea);
        Log.i("ScoreManager", "cnLastIsBlack:" + lastIsBlack);
        Log.i("ScoreManager", "cnLastRecoup:" + lastRecoup);
        String cnResult;
        if (cnScore > 0.0f) {
            String black_simple = ResourceUtils.getStringById(R.string.black_simple);
            cnResult = ResourceUtils.getFormattedString(R.string.score_result_cn,black_simple, cnBlackAreaStr);
        } else if (cnScore < 0.0f) {
            String white_simple = ResourceUtils.getStringById(R.string.white_simple);
            cnResult = ResourceUtils.getFormattedString(R.string.score_result_cn,white_simple, cnWhiteAreaStr);
        } else {
            cnResult = ResourceUtils.getStringById(R.string.score_draw);
        }
        Log.i("ScoreManager", "中国规则:\n".concat(cnResult));
        Log.i("ScoreManager", "jpBlackStones:" + blackStones);
        Log.i("ScoreManager", "jpWhiteStones:" + whiteStones);
        Log.i("ScoreManager", "jpBlackArea:" + jpBlackArea);
        Log.i("ScoreManager", "jpWhiteArea:" + jpWhiteArea);
        Log.i("ScoreManager", "jpBlackCaptures:" + blackCaptures);
        Log.i("ScoreManager", "jpWhiteCaptures:" + whiteCaptures);
        Log.i("ScoreManager", "jpBlackDeadStones:" + blackDeadStones);
        Log.i("ScoreManager", "jpWhiteDeadStones:" + whiteDeadStones);
        String jpResult;
        if (jpScore > 0.0f) {
            String black_simple2 = ResourceUtils.getStringById(R.string.black_simple);
            jpResult = ResourceUtils.getFormattedString(R.string.score_result_jp,black_simple2, jpBlackAreaStr);
        } else if (jpScore < 0.0f) {
            String white_simple2 = ResourceUtils.getStringById(R.string.white_simple);
            jpResult = ResourceUtils.getFormattedString(R.string.score_result_jp,white_simple2, jpWhiteAreaStr);
        } else {
            jpResult = ResourceUtils.getStringById(R.string.score_draw);
        }
        Log.i("ScoreManager", "日韩规则:\n".concat(jpResult));
        Log.i("ScoreManager", "acBlackTax:" + blackTax);
        Log.i("ScoreManager", "acWhiteTax:" + whiteTax);
        // Sign of acScore as -1, 0 or 1; only its positive case is tested, and the negative case
        // is read from acScore directly.
        int acSign = acScore > 0.0f ? 1 : acScore == 0.0f ? 0 : -1;
        String acResult;
        if (acSign > 0) {
            String black_simple3 = ResourceUtils.getStringById(R.string.black_simple);
            acResult = ResourceUtils.getFormattedString(R.string.score_result_ac,black_simple3, acBlackAreaStr);
        } else if (acScore < 0.0f) {
            String white_simple3 = ResourceUtils.getStringById(R.string.white_simple);
            acResult = ResourceUtils.getFormattedString(R.string.score_result_ac,white_simple3, acWhiteAreaStr);
        } else {
            acResult = ResourceUtils.getStringById(R.string.score_draw);
        }
        Log.i("ScoreManager", "古棋规则:\n".concat(acResult));
        String areaResult;
        String score;
        // The returned text is rebuilt here for the selected rule with the same strings used for
        // the log lines above.
        if (rule.equals("japanese")) {
            if (jpScore > 0.0f) {
                String black_simple4 = ResourceUtils.getStringById(R.string.black_simple);
                score = ResourceUtils.getFormattedString(R.string.score_result_jp,black_simple4, jpBlackAreaStr);
            } else if (jpScore < 0.0f) {
                String white_simple4 = ResourceUtils.getStringById(R.string.white_simple);
                score = ResourceUtils.getFormattedString(R.string.score_result_jp,white_simple4, jpWhiteAreaStr);
            } else {
                score = ResourceUtils.getStringById(R.string.score_draw);
            }
        } else if (rule.equals("stone-scoring")) {
            if (acSign > 0) {
                String black_simple5 = ResourceUtils.getStringById(R.string.black_simple);
                score = ResourceUtils.getFormattedString(R.string.score_result_ac, black_simple5, acBlackAreaStr);
            } else if (acScore < 0.0f) {
                String white_simple5 = ResourceUtils.getStringById(R.string.white_simple);
                score = ResourceUtils.getFormattedString(R.string.score_result_ac, white_simple5, acWhiteAreaStr);
            } else {
                score = ResourceUtils.getStringById(R.string.score_draw);
            }
        } else if (cnScore > 0.0f) {
            String black_simple6 = ResourceUtils.getStringById(R.string.black_simple);
            score = ResourceUtils.getFormattedString(R.string.score_result_cn, black_simple6, cnBlackAreaStr);
        } else if (cnScore < 0.0f) {
            String white_simple6 = ResourceUtils.getStringById(R.string.white_simple);
            score = ResourceUtils.getFormattedString(R.string.score_result_cn, white_simple6, cnWhiteAreaStr);
        } else {
            score = ResourceUtils.getStringById(R.string.score_draw);
        }
        // The area text mirrors the selected rule: Japanese totals add prisoners and dead stones,
        // stone scoring shows each side's area and group count (tax / 2), and the default shows
        // plain area.
        if (rule.equals("japanese")) {
            areaResult = ResourceUtils.getFormattedString(R.string.area_jp, Integer.valueOf(jpBlackArea + blackCaptures + whiteDeadStones),  Integer.valueOf(jpWhiteArea + whiteCaptures + blackDeadStones));
        } else if (rule.equals("stone-scoring")) {
            areaResult = ResourceUtils.getFormattedString(R.string.area_ac, Integer.valueOf(blackArea), Integer.valueOf(blackTax / 2), Integer.valueOf(whiteArea), Integer.valueOf(whiteTax / 2));
        } else {
            areaResult = ResourceUtils.getFormattedString(R.string.area_cn, Integer.valueOf(blackArea), Integer.valueOf(whiteArea));
        }
        // territory carries the largest float for black territory, its negative for white
        // territory and 0 elsewhere, with alivePoints from the start of the method.
        return new ScoreResult(cnScore, jpScore, acScore, score, areaResult, alivePoints, territory);
    }

    /**
     * Prepares the engine for a new SGF position: it stops the current analysis, clears the parser
     * state, installs the caller's callback, brings the engine's board size, rule and komi in line
     * with the SGF, fills in default handicap stones, then builds a controller on the new game and
     * restores the side to move.
     */
    public static void loadSgf(SgfGame sgfGame, SgfNode2 sgfNode, Game game, kotlin.jvm.functions.Function2 callback) {
        Intrinsics.checkNotNullParameter(sgfGame, "sgfGame");
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        Intrinsics.checkNotNullParameter(game, "game");

        game.getStones().size();
        // Read before anything changes so the same color can be handed to the engine at the end.
        byte currentColor = game.currentColor();
        getEngine().parser.stop();
        getEngine().onAnalysisDone(true);
        // Clearing moves, the last line and ownership means no stale result from the previous
        // position can reach the new callback.
        KataOutputParser oWDBoardState = (KataOutputParser) boardState.getValue();
        oWDBoardState.moves.clear();
        oWDBoardState.lastLine = "";
        oWDBoardState.ownership = null;
        // Installed before the engine is started or given new settings, so the first onClose of
        // the new analysis goes to this handler.
        ScoreManager.callback = callback;

        sgfGame.getBoardSize();
        sgfGame.getBoardSize();
        int boardSize = sgfGame.getBoardSize();
        float komi = sgfGame.getKomi();
        String rule = sgfGame.getRule();
        int handicap = sgfGame.getHandicap();
        AnalyseThread analyseThread = getEngine();
        // While the engines are stopped, all three settings are sent unconditionally; once
        // running, each is sent only when it differs from the black engine's stored value.
        if (analyseThread.enginesStopped()) {
            if (analyseThread.stopped.get() || analyseThread.started.get()) {
                getEngine().startAnalysis();
            }
            getEngine().setThreads(boardSize);
            getEngine().sendCommand(rule);
            getEngine().setValue(komi);
        } else {
            if (boardSize != analyseThread.blackEngine.boardSize) {
                getEngine().setThreads(boardSize);
            }
            if (!Intrinsics.areEqual(rule, analyseThread.blackEngine.ruleSet)) {
                getEngine().sendCommand(rule);
            }
            if (komi != analyseThread.blackEngine.komi) {
                getEngine().setValue(komi);
            }
        }
        // Default handicap stones are written as AB properties only when the SGF has none, and
        // before createGame reads the node, so existing setup stones are kept as they are.
        if (TextUtils.isEmpty(sgfGame.getProperty("AB"))) {
            List<Intersection> handicapPoints = ChessUtils.getPieceSquares(boardSize, handicap);
            for (Intersection point : handicapPoints) {
                sgfGame.addProperty("AB", SgfNode2.toCoordinate(new int[]{point.x, point.y}));
            }
        }
        // A fresh controller starts with a zero node count and an empty set of changed points.
        GameController controller = new GameController();
        controller.nodeCount = 0;
        controller.changedPoints = new HashSet();
        controller.setGame(sgfGame.createGame(sgfNode));
        // Created after setGame, so the handler is built with the engine and the board field as it
        // stands after the new game is set.
        controller.boardListener = new MultiRequestHandler(getEngine(), controller.board);
        controller.stepBack();
        // Uses the color read from the incoming game at the start, not from the new controller.
        getEngine().setColor(currentColor);
    }

    /**
     * Drops the caller's handler in favour of a DispatchFunction(6) and clears the same parser
     * state as loadSgf, after stopping the running analysis.
     */
    public static void reset() {
        callback = new DispatchFunction(6);
        getEngine().parser.stop();
        getEngine().onAnalysisDone(true);
        KataOutputParser oWDBoardState = (KataOutputParser) boardState.getValue();
        oWDBoardState.moves.clear();
        oWDBoardState.lastLine = "";
        oWDBoardState.ownership = null;
    }
    /**
     * Sets each chain's active flag from the sign of the array value at its first stone; points
     * are indexed x + y * boardSize as in computeResult.
     */
    public static void markDeadGroups(float[] territory, Game game) {
        Intrinsics.checkNotNullParameter(territory, "territory");
        Intrinsics.checkNotNullParameter(game, "game");
        int boardSize = game.boardSize;
        for (Chain chain : ((LinkedHashSet<Chain>) game.chains)) {
            Iterable stones = chain.stones;
            byte color = chain.color;
            Intrinsics.checkNotNullExpressionValue(stones, "getStones(...)");
            // Only the first stone of each chain is read; an empty stone set makes first throw.
            Stone stone = (Stone) kotlin.collections.CollectionsKt.first(stones);
            Point point = stone.intersection;
            int cell = point.x + point.y * boardSize;
            // Chains whose first stone is out of range keep their current active flag.
            if (cell >= 0 && cell < territory.length) {
                float value = territory[cell];
                Move lastMove = game.lastMove();
                // The sign of the ownership value depends on the color of the last move
                byte lastColor = lastMove == null ? (game.handicap == 0 && game.blackFirst) ? (byte) -1 : (byte) 1 : lastMove.stone.color;
                // When the last color is 1 a chain lives only if the value's sign matches its own
                // color, so 0 kills both colors; otherwise it dies only on a sign against its
                // color, so 0 keeps it alive. For example a black chain at -0.3 after a white move
                // is marked dead.
                boolean active = false;
                if (lastColor == 1) {
                    if (color == 1 && value > 0.0f) {
                        active = true;
                    } else if (color == -1 && value < 0.0f) {
                        active = true;
                    }
                } else if (!(color == -1 && value > 0.0f) && !(color == 1 && value < 0.0f)) {
                    active = true;
                }
                chain.active = active;
            }
        }
    }
}
