/*
 * Drives a go analysis engine (game.engine, an AnalyseThread) for one game session and keeps the
 * clock controller's timer in step with it. updateThinking, resumeAnalysis, startSearch and
 * haltSearch decide from the session state (idle or thinking, whose turn, pondering, self-play)
 * whether the engine searches, and every entry point checks game.engine for null first, so they
 * all do nothing to the engine when none is attached. generateCandidates scans every legal point,
 * tests it on cloned boards and hands the result to the engine's pendingAvoidMoves under a lock.
 * loadOpeningBook maps stored book entries through one of eight board symmetries and passes them
 * to the engine and the search tree view. pickMove takes the engine's best move and, by play
 * style, forwards it or a filtered alternative to moveCallback.
 */
package ai;

import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.ai.ClockController;
import app.animation.CoroutineScopes;
import app.client.CommonUtilsKt;
import app.tasks.DeferredAction;
import app.tasks.TaskContinuation;
import app.util.AppUtils;

import analyser.AnalyseThread;

import tasks.FileTask;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import game.go.BoardCacheEntry;
import game.go.Chain;
import game.go.Counter;
import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.NeighborCollector;
import game.go.OpeningEntry;
import game.go.Stone;

import handlers.MainHandler;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.jvm.functions.Function1;

import callbacks.AnalysisTask;
import views.AnalysisView;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class EngineController {

    /**
     * Command strings built once in the static block below and shared by every instance.
     */
    public static final String boardSizeCommand;
    public static final String komiCommand;
    public static final String rulesCommand;
    public final MutableStateFlow stateFlow;
    public final ArrayList moveQueue;
    public final ArrayList resultBuffer;
    public final ArrayList ponderBuffer;
    public final GameSession game;
    public final ClockController observer;
    /**
     * Invoked by pickMove in guide mode instead of playing a move, when the engine's move gains
     * too much over the stored previous one.
     */
    public final DeferredAction retryCallback;
    /**
     * Receives the move that pickMove settles on, in every play style, or the engine's best move
     * when no other is picked.
     */
    public final Function1 moveCallback;
    public final Function1 scoreCallback;
    public final Function1 errorCallback;
    public final Function1 resignCallback;
    /**
     * Made on the main looper; each halt, and each resume while the engine is busy, removes all
     * callbacks and messages from its mainHandler, so nothing queued there fires after the search
     * state changes.
     */
    public final FileTask handler;
    /**
     * Null when no engine move is waiting; dropWaitingMove cancels it and resets it to null, so
     * calling that twice is harmless.
     */
    public Job searchJob;

    static {
        // Each command is built the same way: a builder is started by c.w from the keyword and a
        // space, every non-empty entry of the array is appended with a trailing space, and the
        // trimmed text goes through c.i with a space. These arrays are empty, so the loops append
        // nothing and only the keyword is used.
        String[] strArr = {};
        StringBuilder w = androidx.activity.result.c.w("boardsize", " ");
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                w.append(str).append(" ");
            }
        }
        boardSizeCommand = androidx.activity.result.c.i(w.toString().trim(), " ");

        String[] strArr2 = {};
        StringBuilder w2 = androidx.activity.result.c.w("komi", " ");
        for (String str : strArr2) {
            if (!TextUtils.isEmpty(str)) {
                w2.append(str).append(" ");
            }
        }
        komiCommand = androidx.activity.result.c.i(w2.toString().trim(), " ");

        String[] strArr3 = {};
        StringBuilder w3 = androidx.activity.result.c.w("kata-set-rules", " ");
        for (String str : strArr3) {
            if (!TextUtils.isEmpty(str)) {
                w3.append(str).append(" ");
            }
        }
        rulesCommand = androidx.activity.result.c.i(w3.toString().trim(), " ");
    }

    public EngineController(GameSession game, ClockController observer, DeferredAction retryCallback, Function1 moveCallback, Function1 scoreCallback, Function1 errorCallback, Function1 resignCallback) {
        this.game = game;
        this.observer = observer;
        this.retryCallback = retryCallback;
        this.moveCallback = moveCallback;
        this.scoreCallback = scoreCallback;
        this.errorCallback = errorCallback;
        this.resignCallback = resignCallback;
        // The coroutine launched below receives this controller, so it is started only after every
        // field, this flow included, is assigned.
        this.stateFlow = StateFlowKt.MutableStateFlow(0L);
        this.handler = new FileTask(Looper.getMainLooper());
        this.moveQueue = new ArrayList();
        this.resultBuffer = new ArrayList();
        this.ponderBuffer = new ArrayList();
        // Launched on the shared scope with default start, so it is scheduled right away and
        // outlives the constructor call.
        BuildersKt.launch(CoroutineScopes.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation(this, null, 7));
    }

    /**
     * Sets the engine's state from the session state, then updates the clock fields of the
     * observer's session. When the session is neither idle nor thinking, only the clock part runs.
     * needResult is passed to haltSearch on each halting path.
     */
    public final void updateThinking(boolean needResult) {
        // In idle mode the engine is not started or halted here; only the tasks in pendingMoves
        // are cancelled.
        if (game.isIdle()) {
            // IDLE -> cancel all pending tasks
            Iterator iterator = game.pendingMoves.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                ((AnalysisTask) next).cancel();
            }
        } else if (game.isThinking()) {
            // In self-play the player's color is set to the opposite of the side to move before
            // the turn test below, so the turn checks read the updated color.
            if (game.config.mPlayModeConfig.isSelfPlayType()) {
                game.config.mPlayModeConfig.mPlayerColor = app.forecast.AppUtils.invertColor(game.board.currentColor());
            }

            // Not the player's turn: the search halts when the position is unchanged and either
            // the white player needs a move or both last moves were played; otherwise it starts
            // unless pondering is on and the white player is not analysing.
            if (!game.isPlayerTurn()) {
                // THINKING -> Not Player's Turn
                if (!game.isModified && (game.whitePlayer.needsMove() || game.board.bothLastMovesPlayed())) {
                    // halt search
                    haltSearch(needResult);
                } else {
                    // start search
                    if (!game.config.mPlayModeConfig.mPondering || game.whitePlayer.isAnalysing()) {
                        startSearch();
                    }
                }
            } else {
                // THINKING -> Player's Turn
                // ponder or halt search
                if (game.config.mPlayModeConfig.mPondering && !game.board.bothLastMovesPlayed()) {
                    // search while pondering
                    startSearch();
                } else {
                    // halt search
                    haltSearch(needResult);
                }
            }
        }

        // The clock part reads the observer's own session. With player color 1 koCount takes the
        // byoyomi time and winRateIndex the max think time; any other color swaps the two.
        GameSession gameSession = observer.game;
        if (gameSession.isThinking()) {
            GameConfig.PlayModeConfig config = gameSession.config.mPlayModeConfig;
            if (config.mPlayerColor == 1) {
                gameSession.koCount = config.mPlayerByoyomiTime;
                gameSession.winRateIndex = config.mMaxThinkTime;
            } else {
                gameSession.koCount = config.mMaxThinkTime;
                gameSession.winRateIndex = config.mPlayerByoyomiTime;
            }
        } else {
            // Not in play mode: remember the current time
            gameSession.thinkTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops any running analysis and restarts it for the side to move. Does nothing without an
     * engine.
     */
    public final void resumeAnalysis() {
        if (game.engine == null) return;

        // When busy, the running analysis is closed with a result, queued handler work is dropped,
        // the color is set through setColor and the timer is started if none runs. When not busy,
        // only the color field is written directly, without setColor, and the timer is left alone.
        if (game.isEngineBusy()) {
            AnalyseThread analyseThread = game.engine;
            if (analyseThread != null) {
                analyseThread.onAnalysisDone(true);
            }

            ((MainHandler) handler.mainHandler).removeCallbacksAndMessages(null);

            AnalyseThread analyseThread2 = game.engine;
            if (analyseThread2 != null) {
                analyseThread2.setColor(game.board.currentColor());
            }

            // startTimer is reached only when the observer has no timer, so a timer that already
            // runs is not restarted.
            if (observer.timer != null) {
                return;
            }
            observer.startTimer();
        } else {
            AnalyseThread analyseThread3 = game.engine;
            if (analyseThread3 != null) {
                analyseThread3.color = game.board.currentColor();
            }
        }
    }

    /**
     * Same as startSearch; with no engine it changes nothing.
     */
    public final void start() {
        startSearch();
    }

    /** Self-play goes on from a pause: the side to move's time starts again, as after each move. */
    public final void startSelfPlay() {
        // Passing false means that any halt chosen by updateThinking does not ask the engine for a
        // result.
        updateThinking(false);
    }

    /** The move waiting out the minimum interval is dropped too, so nothing is played after the pause. */
    public final void stopSelfPlay(boolean needResult) {
        dropWaitingMove();
        haltSearch(needResult);
    }

    /** Cancels the engine's move that waits out the minimum interval, if one does. */
    public final void dropWaitingMove() {
        if (searchJob != null) {
            searchJob.cancel(null);
            searchJob = null;
        }
    }

    /**
     * true resumes through resumeAnalysis; false halts and asks the engine for a result.
     */
    public final void setActive(boolean active) {
        if (active) {
            resumeAnalysis();
        } else {
            haltSearch(true);
        }
    }

    /**
     * Points the engine at the side to move and makes sure the timer runs. Without an engine the
     * timer is not touched either.
     */
    public final void startSearch() {
        AnalyseThread analyseThread = game.engine;
        if (analyseThread != null) {
            analyseThread.setColor(game.board.currentColor());
            if (observer.timer != null) {
                return;
            }
            observer.startTimer();
        }
    }

    /**
     * Closes the engine's analysis with needResult and drops all queued handler work. The clock
     * stops only in idle mode; in any other mode a timer is started if none is running, so the
     * clock keeps counting after a halt.
     */
    public final void haltSearch(boolean needResult) {
        AnalyseThread analyseThread = game.engine;
        if (analyseThread != null) {
            analyseThread.onAnalysisDone(needResult);
        }

        ((MainHandler) handler.mainHandler).removeCallbacksAndMessages(null);

        if (game.isIdle()) {
            observer.stopTimer();
        } else {
            if (observer.timer != null) {
                return;
            }
            observer.startTimer();
        }
    }

    /**
     * Builds the list of points stored in the engine's pendingAvoidMoves. The list stays empty,
     * and so clears the engine's earlier list, when the board is empty or the last move has a ko
     * point.
     */
    public final void generateCandidates() {
        ArrayList candidates = new ArrayList();

        if (!game.board.isEmptyBoard()) {
            Move lastMove = game.board.lastMove();
            if (lastMove == null || lastMove.koPoint == null) {

                // Idle uses the analysis setting, thinking uses the play setting, and any other
                // mode turns the check on.
                boolean fixBadMove;
                if (game.isIdle()) {
                    fixBadMove = game.config.mAnalyseModeConfig.mBadMoveFixEnable;
                } else {
                    fixBadMove = game.isThinking() ? game.config.mPlayModeConfig.mBadMoveFixEnable : true;
                }

                // Every legal point of the board is examined.
                int boardSize = game.boardSize;
                for (int x = 0; x < boardSize; x++) {
                    // The size is read again for each column, so both loops use game.boardSize as
                    // it is at that moment.
                    int boardSize2 = game.boardSize;
                    for (int y = 0; y < boardSize2; y++) {
                        Intersection point = new Intersection(x, y);
                        if (game.board.isLegalMove(point)) {
                            // Wrestle style in play mode: a legal point is a candidate when no
                            // point is collected around it, neither by collectNeighbors within
                            // distance 2 nor by the second collector over the four diagonal 2x2
                            // blocks. A point can be added both here and by the check below.
                            if (game.isThinking() && game.config.mPlayModeConfig.isWrestleStyle()) {
                                Game board = game.board;
                                Set x2 = new LinkedHashSet();
                                x2.addAll(CommonUtilsKt.collectNeighbors(new NeighborCollector(board, 0), point, null, board.boardSize, 2));
                                NeighborCollector neighborCollector2 = new NeighborCollector(board, 1);
                                int boardSize3 = board.boardSize;
                                LinkedHashSet linkedHashSet2 = new LinkedHashSet();
                                // look at the points one and two steps away in each diagonal direction
                                for (int i = 1; i <= 2; i++) {
                                    for (int i2 = 1; i2 <= 2; i2++) {
                                        if (point.x - i > -1 && point.y - i2 > -1) {
                                            neighborCollector2.collect(linkedHashSet2, new Intersection(point.x - i, point.y - i2), null);
                                        }
                                    }
                                }
                                for (int i3 = 1; i3 <= 2; i3++) {
                                    for (int i4 = 1; i4 <= 2; i4++) {
                                        if (point.x + i3 < boardSize3 && point.y - i4 > -1) {
                                            neighborCollector2.collect(linkedHashSet2, new Intersection(point.x + i3, point.y - i4), null);
                                        }
                                    }
                                }
                                for (int i5 = 1; i5 <= 2; i5++) {
                                    for (int i6 = 1; i6 <= 2; i6++) {
                                        if (point.x - i5 > -1 && point.y + i6 < boardSize3) {
                                            neighborCollector2.collect(linkedHashSet2, new Intersection(point.x - i5, point.y + i6), null);
                                        }
                                    }
                                }
                                for (int i7 = 1; i7 <= 2; i7++) {
                                    for (int i8 = 1; i8 <= 2; i8++) {
                                        if (point.x + i7 < boardSize3 && point.y + i8 < boardSize3) {
                                            neighborCollector2.collect(linkedHashSet2, new Intersection(point.x + i7, point.y + i8), null);
                                        }
                                    }
                                }
                                x2.addAll(linkedHashSet2);
                                if (x2.isEmpty()) {
                                    AnalyseMove analyseMove = new LeelaAnalyseMove();
                                    analyseMove.mCoordinate = AppUtils.formatMove(point, game.boardSize);
                                    analyseMove.mColor = game.board.currentColor();
                                    candidates.add(analyseMove);
                                }
                            }

                            if (fixBadMove) {
                                Stone stone = new Stone();
                                stone.intersection = point;
                                stone.color = game.board.currentColor();
                                // Leaving this block with break addMove adds the point; continue
                                // moves on to the next y and skips it.
                                addMove:
                                {
                                    try {
                                        Game board2 = game.board;
                                        // The clone tests only run when adjacentStones returns
                                        // something for the stone's point with either 1 or 2 as
                                        // its last argument. Otherwise the point goes straight to
                                        // the shouldAvoid check.
                                        if (!board2.adjacentStones(stone.intersection, stone.color, 1).isEmpty() || !board2.adjacentStones(stone.intersection, stone.color, 2).isEmpty()) {
                                            // The test move is placed on a clone so the real board
                                            // is never changed; if placeStone returns false, the
                                            // chain checks are skipped and only shouldAvoid
                                            // decides.
                                            Game clone = board2.clone();
                                            if (clone.placeStone(stone, new LinkedHashSet())) {
                                                Chain chain = clone.chainAt(stone.intersection);
                                                int libertyCount = chain.liberties.size();
                                                // One liberty: a chain of 8 or more stones, e.g. 9,
                                                // is added at once; 7 or fewer, e.g. 5, skips the
                                                // point without calling shouldAvoid.
                                                if (libertyCount == 1) {
                                                    // a large chain left with a single liberty is a move to avoid
                                                    if (chain.stones.size() > 7) break addMove;
                                                    continue;
                                                }
                                                // Two liberties: the point is skipped when the chain
                                                // touches two or more opposing chains, or one
                                                // opposing chain of more than one stone. Otherwise
                                                // each liberty that is not a ko is tried as an
                                                // opposing stone in a ladder.
                                                if (libertyCount == 2) {
                                                    Set pointSet = clone.neighboringChains(chain, app.forecast.AppUtils.invertColor(stone.color));
                                                    int neighborCount = pointSet.size();

                                                    if (neighborCount > 1 || neighborCount == 1 && ((Chain) pointSet.iterator().next()).stones.size() > 1) {
                                                        continue;
                                                    }

                                                    Iterator liberties = chain.liberties.iterator();
                                                    while (liberties.hasNext()) {
                                                        Intersection intersection = (Intersection) liberties.next();
                                                        if (clone.isKo(intersection)) continue;

                                                        Stone stone2 = new Stone();
                                                        stone2.intersection = intersection;
                                                        stone2.color = app.forecast.AppUtils.invertColor(stone.color);
                                                        AtomicInteger ladderStepCount = new AtomicInteger(0);
                                                        // A successful ladder adds the point when the chain
                                                        // has over 5 stones or the ladder took over 16
                                                        // steps; e.g. 6 stones with 3 steps, or 4 stones
                                                        // with 20 steps, both add it, while 4 stones with 10
                                                        // steps goes on to the next liberty.
                                                        if (clone.ladderAttackSucceeds(stone2, chain, ladderStepCount)) {
                                                            if (chain.stones.size() > 5 || ladderStepCount.get() > 16) {
                                                                break addMove;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Every path that leaves the checks without a break or a
                                        // continue lands here. The point is added when
                                        // shouldAvoid returns true for this stone and is skipped
                                        // when it returns false.
                                        if (!board2.shouldAvoid(stone)) continue;

                                    } catch (CloneNotSupportedException e) {
                                        // A clone failure skips the point rather than stopping the
                                        // scan.
                                        e.printStackTrace();
                                        continue;
                                    }
                                }

                                AnalyseMove analyseMove2 = new LeelaAnalyseMove();
                                analyseMove2.mCoordinate = AppUtils.formatMove(point, game.boardSize);
                                analyseMove2.mColor = game.board.currentColor();
                                candidates.add(analyseMove2);
                            }
                        }
                    }
                }
            }
        }

        AnalyseThread analyseThread = game.engine;
        if (analyseThread != null) {
            int size = candidates.size();
            // The list is swapped under its own lock, as the engine thread reads it; clear, addAll
            // and the count are set together so a reader never sees them out of step.
            synchronized (analyseThread.pendingAvoidMoves) {
                analyseThread.pendingAvoidMoves.clear();
                analyseThread.pendingAvoidMoves.addAll(candidates);
                analyseThread.pendingAvoidCount = size;
            }
        }
    }

    /**
     * Looks up book moves for the current position and sends them to the engine with mode 1 when
     * the book is on in the current mode, or an empty list with mode 0 otherwise. The search tree
     * view gets the same pairs, or an empty list when the book is off.
     */
    public final void loadOpeningBook() {
        HashSet openingSet = new HashSet();
        ArrayList moves = new ArrayList();

        if ((game.isThinking() && game.config.mPlayModeConfig.mOpeningBookEnable)
                || (game.isIdle() && game.config.mAnalyseModeConfig.mOpeningBookEnable)) {
            // try the eight board symmetries until one of them has book moves
            for (int i = 0; i < 8; i++) {
                // The first symmetry that yields any entry ends the search; later symmetries are
                // never mixed in.
                if (!openingSet.isEmpty()) break;

                ArrayList localOpeningSet = new ArrayList();
                int symIndex = game.boardSize;

                // A symmetry is used only when the book and the cached entry for index i both
                // match the board size and the entry's counter holds a hash; that hash selects the
                // list of entries.
                if (game.position != null && game.position.boardSize == symIndex) {
                    BoardCacheEntry boardCacheEntry = game.stones[i];
                    if (boardCacheEntry != null && boardCacheEntry.boardSize == symIndex) {
                        Counter counter = boardCacheEntry.counter;
                        if (counter != null) {
                            Long symmetryHash = counter.value;
                            if (symmetryHash != null) {
                                List symOpeningData = (game.position != null) ? (List) game.position.entries.get(symmetryHash) : null;
                                if (symOpeningData != null) {
                                    Iterator it = symOpeningData.iterator();
                                    while (it.hasNext()) {
                                        OpeningEntry openingEntry = (OpeningEntry) it.next();
                                        short point = openingEntry.point;
                                        int[] ij = new int[]{-1, -1};
                                        // Each case maps a stored point index back to board
                                        // coordinates under one symmetry. On a 19 board, point 60
                                        // gives (3,3) in case 0, (15,3) in case 1, (3,15) in case
                                        // 2 and (15,15) in case 6.
                                        switch (i) {
                                            case 0:
                                                ij[0] = point % symIndex;
                                                ij[1] = point / symIndex;
                                                break;
                                            case 1:
                                                ij[0] = (symIndex - 1) - (point % symIndex);
                                                ij[1] = point / symIndex;
                                                break;
                                            case 2:
                                                ij[0] = point % symIndex;
                                                ij[1] = (symIndex - 1) - (point / symIndex);
                                                break;
                                            case 3:
                                                ij[0] = point / symIndex;
                                                ij[1] = point % symIndex;
                                                break;
                                            case 4:
                                                ij[0] = (symIndex - 1) - (point / symIndex);
                                                ij[1] = (symIndex - 1) - (point % symIndex);
                                                break;
                                            case 5:
                                                ij[0] = point / symIndex;
                                                ij[1] = (symIndex - 1) - (point % symIndex);
                                                break;
                                            case 6:
                                                ij[0] = (symIndex - 1) - (point % symIndex);
                                                ij[1] = (symIndex - 1) - (point / symIndex);
                                                break;
                                            case 7:
                                                ij[0] = (symIndex - 1) - (point / symIndex);
                                                ij[1] = point % symIndex;
                                                break;
                                        }

                                        // Entries whose mapped coordinates come out negative are
                                        // dropped.
                                        if (ij[0] >= 0 && ij[1] >= 0) {
                                            // The stored rate is divided by 100, e.g. 5500 gives
                                            // 55.0; when the side to move is color -1 it is turned
                                            // to 100 minus that, here 45.0, then kept as text with
                                            // one decimal.
                                            float winRate = openingEntry.winRate / 100.0f;
                                            if (game.board.currentColor() == -1) {
                                                winRate = 100 - winRate;
                                            }
                                            localOpeningSet.add(new Pair(new Intersection((byte) ij[0], (byte) ij[1]), CommonUtilsKt.formatFloat(winRate, 1)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A set, so equal pairs from the same symmetry are kept once.
                openingSet.addAll(localOpeningSet);
            }

            Iterator opening = openingSet.iterator();
            while (opening.hasNext()) {
                Object next = opening.next();
                Pair move = (Pair) next;
                AnalyseMove analyseMove = new LeelaAnalyseMove();
                analyseMove.mCoordinate = AppUtils.formatMove((Intersection) move.first, game.boardSize);
                String secondStr = (String) move.second;
                // Empty or unparsable text leaves the value at 0.
                float secondValue = 0.0f;
                if (!TextUtils.isEmpty(secondStr)) {
                    try {
                        secondValue = Float.parseFloat(secondStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                analyseMove.mValue = secondValue;
                analyseMove.mColor = game.board.currentColor();
                moves.add(analyseMove);
            }

            AnalyseThread analyseThread2 = game.engine;
            if (analyseThread2 != null) {
                analyseThread2.setMoves(moves, 1);
            }
        } else {
            AnalyseThread analyseThread3 = game.engine;
            if (analyseThread3 != null) {
                analyseThread3.setMoves(moves, 0);
            }
        }

        AnalysisView searchTree = game.searchTree;
        if (searchTree != null) {
            List readMoves = CollectionsKt.toList(openingSet);
            searchTree.setPendingMoves(readMoves);
        }
    }

    /**
     * Chooses what moveCallback receives from bestMove.element, an AnalyseMove, and
     * aboveMoves.element, an iterable of AnalyseMove. In the sparring, universe, sewer and chaos
     * styles an alternative is picked only while the best move's policy is not above 0.8 and the
     * history has fewer than 180 moves; otherwise, and in any other style, the best move is
     * played. Guide mode may call retryCallback instead of playing.
     */
    public static final void pickMove(EngineController engineController, Ref.ObjectRef bestMove, Ref.ObjectRef aboveMoves) {
        GameSession featureConfig = engineController.game;
        Function1 function = engineController.moveCallback;

        if (featureConfig.config.mPlayModeConfig.isSparringModeType()) {
            // Written as a negation, so a NaN policy also counts as not above 0.8 and lets an
            // alternative be considered.
            if (!(((AnalyseMove)bestMove.element).mPolicy > 0.8) && (featureConfig.board.history.size() < 180)) {

                Iterable aboveMoveElement = (Iterable)aboveMoves.element;

                // Filter aboveMoveElement for reliable moves
                ArrayList filteredMoves = new ArrayList();
                for (Object element : aboveMoveElement) {
                    AnalyseMove strongerMove = (AnalyseMove) element;
                    // Only pairs of Leela moves are filtered; a move that is not a
                    // LeelaAnalyseMove, or any move when the best one is not, is kept as it is.
                    if (strongerMove instanceof LeelaAnalyseMove && ((AnalyseMove)bestMove.element) instanceof LeelaAnalyseMove) {
                        // A Leela move is kept when its area is no more than 1.5 below the best's,
                        // its playouts reach a fifth of the best's (e.g. 200 of 1000) and it is
                        // reliable.
                        if (!(((LeelaAnalyseMove)strongerMove).mAreas + 1.5 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas)
                                || strongerMove.mPlayouts < ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mPlayouts / 5
                                || !((LeelaAnalyseMove) strongerMove).isReliable()) {
                            continue;
                        }
                    }
                    filteredMoves.add(element);
                }

                Iterator iterator = filteredMoves.iterator();

                Object next2;
                // Picks the kept move whose value is nearest 0.65; e.g. 0.60 (off by 0.05) beats
                // 0.72 (off by 0.07). A single kept move is taken without comparing, and ties keep
                // the earlier one.
                if (!iterator.hasNext()) {
                    next2 = null;
                } else {
                    next2 = iterator.next();
                    if (iterator.hasNext()) {
                        AnalyseMove m = ((AnalyseMove)next2);
                        float abs = Math.abs(m.mValue - 0.65f);
                        do {
                            Object next3 = iterator.next();

                            AnalyseMove m2 = ((AnalyseMove)next3);
                            float abs2 = Math.abs(m2.mValue - 0.65f);
                            if (Float.compare(abs, abs2) > 0) {
                                next2 = next3;
                                abs = abs2;
                            }
                        } while (iterator.hasNext());
                    }
                }

                AnalyseMove pickedMove = (AnalyseMove)next2;
                // With nothing kept, the engine's best move is played.
                if (pickedMove != null) {
                    function.invoke(pickedMove);
                } else {
                    function.invoke(bestMove.element);
                }

            } else {
                function.invoke(bestMove.element);
            }

        } else if (featureConfig.config.mPlayModeConfig.isGuideModeType()) {
            // n bounds the value gain and m2 the area gain against the stored previous move,
            // featureConfig.analyseMove.
            float n = featureConfig.config.mPlayModeConfig.mGuideNValue / 100;
            float m2 = (float)featureConfig.config.mPlayModeConfig.mGuideMValue;
            AnalyseMove bestFeatureConfig = featureConfig.analyseMove;
            if (bestFeatureConfig != null) {

                // Value and area gains are the best move minus the stored move; the area gain is 0
                // unless the best move is a Leela move, and the stored move's area counts as 0
                // unless it is one too.
                float scoreGap = ((AnalyseMove)bestMove.element).mValue - bestFeatureConfig.mValue;
                float areaGap = 0.0f;

                if (((AnalyseMove)bestMove.element) instanceof LeelaAnalyseMove) {
                    areaGap = ((LeelaAnalyseMove)bestMove.element).mAreas;

                    float stepBack = 0.0f;
                    if (bestFeatureConfig instanceof LeelaAnalyseMove) {
                        stepBack = ((LeelaAnalyseMove)bestFeatureConfig).mAreas;
                    }

                    areaGap -= stepBack;
                }

                // Check if the suggestion is the same as what user played
                boolean userExplored = bestFeatureConfig.mVariations.length > 1 ?
                        !Intrinsics.areEqual(AppUtils.formatMoveFromArray(featureConfig.whitePlayer.getMove(), featureConfig.boardSize), bestFeatureConfig.mVariations[1]) : true;

                // A retry happens only when the comparison flag is true and either gain exceeds
                // its bound; e.g. if n comes out as 0.05 and m2 is 2, a value gain of 0.08 retries
                // even with no area gain. On a retry nothing is played and the stored move is
                // kept.
                if (userExplored && (scoreGap > n || areaGap > m2)) {
                    engineController.retryCallback.invoke();
                } else {
                    function.invoke(bestMove.element);
                    // The played move becomes the stored move for the next comparison.
                    featureConfig.analyseMove = (AnalyseMove)bestMove.element;
                }
            }
            else {
                // With no stored move yet, the best move is played and stored without any check.
                function.invoke(bestMove.element);
                featureConfig.analyseMove = (AnalyseMove)bestMove.element;
            }

        } else if (featureConfig.config.mPlayModeConfig.isUniverseStyle()) {
            if (!(((AnalyseMove)bestMove.element).mPolicy > 0.8) && (featureConfig.board.history.size() < 180)) {
                // The center index is (size-1)/2, which is 9 (K10) for a 19 board.
                int i = (featureConfig.boardSize - 1) / 2;

                Iterable aboveMoveElement = (Iterable)aboveMoves.element;

                // Filter aboveMoveElement for reliable moves
                ArrayList filteredMoves = new ArrayList();
                for (Object element : aboveMoveElement) {
                    AnalyseMove strongerMove = (AnalyseMove) element;
                    if (strongerMove instanceof LeelaAnalyseMove && ((AnalyseMove)bestMove.element) instanceof LeelaAnalyseMove) {
                        // A Leela move is kept when it is close on both area and value under
                        // either of two bounds: within 0.5 area and 0.075 value, or within 0.75
                        // area and 0.05 value. With the best at area 3.0 and value 0.60, a move at
                        // 2.6 and 0.54 passes the first, one at 2.3 and 0.56 passes only the
                        // second.
                        if ((((LeelaAnalyseMove)strongerMove).mAreas + 0.5 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.075 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)
                                || (((LeelaAnalyseMove)strongerMove).mAreas + 0.75 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.05 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)){

                            // Moves that pass the closeness test still need a fifth of the best's
                            // playouts and a reliable result.
                            if (strongerMove.mPlayouts < ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mPlayouts / 5
                                    || !((LeelaAnalyseMove) strongerMove).isReliable()) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    filteredMoves.add(element);
                }

                Iterator iterator = filteredMoves.iterator();

                // Pick the move closest to the board center
                Object next;
                if (!iterator.hasNext()) {
                    next = null;
                } else {
                    next = iterator.next();
                    if (iterator.hasNext()) {
                        // The coordinate text is parsed back to a point on the board, so the
                        // distance compares board positions of the kept moves.
                        Point p = AppUtils.parseMove(featureConfig.boardSize, ((AnalyseMove)next).mCoordinate);
                        int nx = p.x - i;
                        int ny = p.y - i;
                        // Squared distance to the center. With a center of 9, (3,3) gives 72 and
                        // (9,9) gives 0, so (9,9) wins here. On ties the earlier move is kept.
                        int abs = nx * nx + ny * ny;

                        do {
                            Object next2 = iterator.next();
                            Point p2 = AppUtils.parseMove(featureConfig.boardSize, ((AnalyseMove)next2).mCoordinate);
                            int nx2 = p2.x - i;
                            int ny2 = p2.y - i;
                            int abs2 = nx2 * nx2 + ny2 * ny2;

                            if (abs > abs2) {
                                next = next2;
                                abs = abs2;
                            }
                        } while (iterator.hasNext());
                    }
                }

                AnalyseMove pickedMove = (AnalyseMove)next;
                if (pickedMove != null) {
                    function.invoke(pickedMove);
                } else {
                    function.invoke(bestMove.element);
                }

            } else {
                function.invoke(bestMove.element);
            }
        }
        else if (featureConfig.config.mPlayModeConfig.isSewerStyle()) {
            if (!(((AnalyseMove)bestMove.element).mPolicy > 0.8) && (featureConfig.board.history.size() < 180)) {
                // The same center index as the universe style, (size-1)/2.
                int i = (featureConfig.boardSize - 1) / 2;

                Iterable aboveMoveElement = (Iterable)aboveMoves.element;

                // Filter aboveMoveElement for reliable moves
                ArrayList filteredMoves = new ArrayList();
                for (Object element : aboveMoveElement) {
                    AnalyseMove strongerMove = (AnalyseMove) element;
                    if (strongerMove instanceof LeelaAnalyseMove && ((AnalyseMove)bestMove.element) instanceof LeelaAnalyseMove) {
                        // Same closeness, playout and reliability filter as the universe style.
                        if ((((LeelaAnalyseMove)strongerMove).mAreas + 0.5 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.075 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)
                                || (((LeelaAnalyseMove)strongerMove).mAreas + 0.75 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.05 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)){

                            if (strongerMove.mPlayouts < ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mPlayouts / 5
                                    || !((LeelaAnalyseMove) strongerMove).isReliable()) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    filteredMoves.add(element);
                }

                Iterator iterator = filteredMoves.iterator();

                // Pick the move farthest from the board center
                Object next;
                if (!iterator.hasNext()) {
                    next = null;
                } else {
                    next = iterator.next();
                    if (iterator.hasNext()) {
                        Point p = AppUtils.parseMove(featureConfig.boardSize, ((AnalyseMove)next).mCoordinate);
                        int nx = p.x - i;
                        int ny = p.y - i;
                        int abs = nx * nx + ny * ny;

                        do {
                            Object next2 = iterator.next();
                            Point p2 = AppUtils.parseMove(featureConfig.boardSize, ((AnalyseMove)next2).mCoordinate);
                            int nx2 = p2.x - i;
                            int ny2 = p2.y - i;
                            int abs2 = nx2 * nx2 + ny2 * ny2;

                            // The larger squared distance wins, and on ties the earlier move is
                            // kept. With a center of 9, (3,3) at 72 beats (9,9) at 0.
                            if (abs < abs2) {
                                next = next2;
                                abs = abs2;
                            }
                        } while (iterator.hasNext());
                    }
                }

                AnalyseMove pickedMove = (AnalyseMove)next;
                if (pickedMove != null) {
                    function.invoke(pickedMove);
                } else {
                    function.invoke(bestMove.element);
                }

            } else {
                function.invoke(bestMove.element);
            }
        }
        else if (featureConfig.config.mPlayModeConfig.isChaosStyle()) {
            // Same gate on policy and history length as the other styles.
            if (!(((AnalyseMove)bestMove.element).mPolicy > 0.8) && (featureConfig.board.history.size() < 180)) {

                Iterable aboveMoveElement = (Iterable)aboveMoves.element;

                // Filter aboveMoveElement for reliable moves
                ArrayList filteredMoves = new ArrayList();
                for (Object element : aboveMoveElement) {
                    AnalyseMove strongerMove = (AnalyseMove) element;
                    if (strongerMove instanceof LeelaAnalyseMove && ((AnalyseMove)bestMove.element) instanceof LeelaAnalyseMove) {
                        // Same closeness, playout and reliability filter as the universe and sewer
                        // styles.
                        if ((((LeelaAnalyseMove)strongerMove).mAreas + 0.5 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.075 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)
                                || (((LeelaAnalyseMove)strongerMove).mAreas + 0.75 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mAreas && strongerMove.mValue + 0.05 >= ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mValue)){

                            if (strongerMove.mPlayouts < ((LeelaAnalyseMove)(AnalyseMove)bestMove.element).mPlayouts / 5
                                    || !((LeelaAnalyseMove) strongerMove).isReliable()) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    filteredMoves.add(element);
                }

                Iterator iterator = filteredMoves.iterator();

                Object next2;
                float abs;
                if (!iterator.hasNext()) {
                    next2 = null;
                } else {
                    next2 = iterator.next();
                    if (iterator.hasNext()) {
                        AnalyseMove m = (AnalyseMove)next2;

                        // A move that is not a LeelaAnalyseMove counts as complexity 0, so any
                        // Leela move with positive complexity beats it.
                        float complexity = 0.0f;

                        if (m instanceof LeelaAnalyseMove) {
                            complexity = ((LeelaAnalyseMove) m).mComplexity;
                        }

                        // We want the HIGHEST complexity.
                        abs = complexity;

                        do {
                            Object next3 = iterator.next();

                            AnalyseMove m2 = (AnalyseMove)next3;

                            float complexity2 = 0.0f;

                            if (m2 instanceof LeelaAnalyseMove) {
                                complexity2 = ((LeelaAnalyseMove) m2).mComplexity;
                            }

                            // Check if this new move has higher complexity than the current best.
                            if (Float.compare(abs, complexity2) < 0) {
                                next2 = next3;
                                abs = complexity2;
                            }

                        } while (iterator.hasNext());
                    }
                }

                AnalyseMove pickedMove = (AnalyseMove)next2;
                if (pickedMove != null) {
                    function.invoke(pickedMove);
                } else {
                    function.invoke(bestMove.element);
                }

            } else {
                function.invoke(bestMove.element);
            }
        }
        else {
            // Styles not handled above play the engine's best move unchanged.
            function.invoke(bestMove.element);
        }
    }
}
