/*
 * Keeps a Go board model, its board view, an analysis engine and a set of listeners in step while
 * moving through an SGF game tree. game.whitePlayer holds the current node, and game.blackPlayer
 * is the node that supplies root setup stones, root statistics and root comments. tryPlayMove,
 * goForward, goBack and jumpToNode change whitePlayer and update the board through applyMove,
 * addSetupStones or placeStonesFromCoords. goForward and goBack step one node and return a Pair of
 * whether they moved and the node they left, while jumpToNode rebuilds the whole board by
 * replaying the path from the root. goForward notifies no listener, so advanceToNextMove follows
 * it with refreshAfterMove.
 */
package app.ai;

import ai.EngineController;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.constraintlayout.helper.widget.a_2;

import analyser.AnalyseThread;

import kotlin.jvm.functions.Function1;

import app.client.CommonUtilsKt;

import app.forecast.AppUtils;

import app.game.SgfNode;
import app.game.SgfNode2;

import app.game.ui.ScorePanelController;
import app.game.ui.VariationFragment;

import views.ActivityResultListener;
import views.AnalysisView;
import text.collect.AnalysisPanel;
import app.listener.BoardCallbacks;
import app.listener.BoardListener;
import app.listener.GameListener;
import app.listener.HeatMapCallbacks;
import app.listener.SearchResultListener;
import listeners.WinrateCallbacks;

import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;

import cn.garlavik.aq.core.GameSession;

import cn.garlavik.aq.lite.R;

import game.go.BoardCacheEntry;
import game.go.Chain;
import game.go.Counter;
import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/** GameController — controller for game move logic and SGF tree navigation. */
public final class GameController {

    /**
     * Shared session: every method reads the current node, the board, the engine and the listener
     * lists from it.
     */
    public final GameSession game;
    /**
     * Board view; its placeStone takes colour code 1 for black and 2 for white, and jumpToNode
     * also resets the counters in its game.stones cache.
     */
    public final SymmetryPlacer boardView;
    /**
     * Engine controller; it regenerates candidates, reloads the opening book and resumes analysis
     * when a board colour override is cleared, and it gets updateThinking(false) after each
     * position change.
     */
    public final EngineController boardUpdater;
    /**
     * Invoked with the new current node just before updateThinking(false) at the end of
     * tryPlayMove, jumpToNode and refreshAfterMove.
     */
    public final Function1 moveCallback;
    /**
     * Bound to the main looper, so removeCallbacks in cancelAutoSeek acts on the main-thread
     * queue.
     */
    public final Handler handler;
    public final a_2 autoSeekRunnable;

    public GameController(GameSession game, SymmetryPlacer boardView,
                          EngineController boardUpdater, Function1 moveCallback) {
        this.game = game;
        this.boardView = boardView;
        this.boardUpdater = boardUpdater;
        this.moveCallback = moveCallback;
        this.handler = new Handler(Looper.getMainLooper());
        this.autoSeekRunnable = new a_2(26, this);
    }

    /**
     * A handicap stone recorded as a move: its point is among the game's setup stones, where the
     * handicap stands. A line played from a setup position (the variation screen's) has none.
     */
    private boolean isSetupHandicap(SgfNode2 node) {
        // Both tests must hold: the move's point is looked up among the comma-separated entries of
        // the root node's AB property, so a handicap stone that is not a root setup point is
        // played as a normal move.
        return node.isHandicapStone(game.handicap) && SgfNode2.unfold(game.blackPlayer.getProperty("AB"), ",").contains(node.getMoveString());
    }

    /**
     * Turns a node's move into a Stone, plays it on the board model and the view, and returns it.
     * isUndo is true when goForward or jumpToNode replay moves; the engine is then not told stone
     * by stone, because those callers send all returned stones in one sendMoves call. tryPlayMove
     * passes false, so the engine gets playMove. passed is only forwarded to the search tree's
     * onChainPlaced.
     */
    public final Stone applyMove(SgfNode2 node, Intersection point, boolean passed, boolean isUndo) {
        Stone stone = new Stone();
        // Colour 1 is black and -1 is white on the model; the view calls below use 1 and 2
        // instead.
        stone.color = node.isBlack() ? (byte) 1 : (byte) -1;
        // A displayNumber of zero or below falls back to the move number: displayNumber 0 with
        // moveNumber 37 gives 37.
        stone.displayNumber = node.displayNumber <= 0 ? node.moveNumber : node.displayNumber;
        stone.moveNumber = node.moveNumber;
        stone.sequence = node.sequence;
        stone.intersection = point;

        // The stone already stands on the board from the root setup, so only a history entry with
        // an empty capture set is added, and goBack undoes it by lowering history.index. The
        // search tree gets no beginMove or endMove here, so the stone takes no last-move mark.
        if (isSetupHandicap(node)) {
            Game board = game.board;
            board.history.add(new Move(stone, new LinkedHashSet<>()));
            if (!isUndo) {
                AnalyseThread eng = game.engine;
                if (eng != null) {
                    eng.playMove(point, node.isBlack());
                }
            }
            boardView.clearAll();
            return stone;
        }

        // placeStone fills this set with the chains that its move captured.
        HashSet<Chain> captured = new HashSet<>();
        game.board.placeStone(stone, captured);

        if (!isUndo) {
            AnalyseThread eng = game.engine;
            if (eng != null) {
                eng.playMove(point, node.isBlack());
            }
        }

        // The search tree is called with beginMove, then onChainPlaced once per captured chain,
        // then endMove, all for the same stone.
        AnalysisView st = game.searchTree;
        if (st != null) {
            st.beginMove(stone);
        }

        boardView.placeStone(point.x, point.y, node.isBlack() ? 1 : 2);

        // Captured stones are sent to the view with their own colour code, the same call goBack
        // uses when it puts restored chains back.
        Iterator it = captured.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Chain chain = (Chain) next;

            AnalysisView st2 = game.searchTree;
            if (st2 != null) {
                st2.onChainPlaced(chain, passed);
            }

            for (Stone s : chain.stones) {
                Point sp = s.intersection;
                boardView.placeStone(sp.x, sp.y, s.color == 1 ? 1 : 2);
            }
        }

        AnalysisView st3 = game.searchTree;
        if (st3 != null) {
            st3.endMove(stone);
        }

        return stone;
    }

    /**
     * Builds (point, value) pairs for the children of the current node: the selected child comes
     * first, then each child in list order, and nodes without a move and root handicap stones are
     * skipped. Each value is the current win rate minus the child's rate flipped with 1 - x, and
     * it stays 0 when either rate is negative. For example, current 0.55 and child 0.40 give 0.55
     * - 0.60 = -0.05.
     */
    public final ArrayList collectWinrates() {
        ArrayList result = new ArrayList();
        SgfNode2 current = game.whitePlayer;
        // At the start the win rate is the game's (the root node holds none).
        float currentWinrate = (current.isRoot() ? game.blackPlayer : current).getWinRate();

        if (current.hasSelectedChild()) {
            SgfNode2 sel = current.selectedChild;
            if (sel.hasMove() && !isSetupHandicap(sel)) {
                float selWinrate = 0.0f;
                if (currentWinrate >= 0.0f) {
                    float childWr = sel.getWinRate();
                    if (childWr >= 0.0f) {
                        selWinrate = currentWinrate - (1 - childWr);
                    }
                }
                // rangeOf maps the node's coordinates onto an Intersection for this board size;
                // goForward and jumpToNode use the same conversion before applyMove.
                result.add(new Pair(AppUtils.rangeOf(sel.getMoveCoords(), game.boardSize), Float.valueOf(selWinrate)));
            }
        }

        for (SgfNode2 child : current.children) {
            if (child.hasMove() && !isSetupHandicap(child)) {
                float childWinrate = 0.0f;
                if (currentWinrate >= 0.0f) {
                    float cwr = child.getWinRate();
                    if (cwr >= 0.0f) {
                        childWinrate = currentWinrate - (1 - cwr);
                    }
                }
                result.add(new Pair(AppUtils.rangeOf(child.getMoveCoords(), game.boardSize), Float.valueOf(childWinrate)));
            }
        }
        return result;
    }

    /**
     * Applies a node's SGF setup properties. AB points become black stones and AW points become
     * white stones; both are added to the model with addStone, with no capture set, and drawn on
     * the view. AE points have their chain removed. The returned list holds the added stones of
     * both colours but none of the AE points, and goForward and jumpToNode pass it to the engine.
     */
    public final ArrayList addSetupStones(SgfNode element) {
        CharSequence black = element.getProperty("AB");
        CharSequence white = element.getProperty("AW");
        CharSequence remove = element.getProperty("AE");
        // All three properties must be non-null, or checkNotNull throws before any stone is
        // placed.
        Intrinsics.checkNotNull(black);
        Intrinsics.checkNotNull(white);
        Intrinsics.checkNotNull(remove);

        ArrayList blackStones = new ArrayList();

        // Splits at commas the way Kotlin's split does: with no comma the whole text is one entry;
        // otherwise every piece is kept, including empty ones, so "aa,bb," gives aa, bb and an
        // empty string.
        if (!TextUtils.isEmpty(black)) {
            java.util.regex.Pattern p = java.util.regex.Pattern.compile(",");
            java.util.regex.Matcher m = p.matcher(black);

            List<String> coords;
            if (!m.find()) {
                coords = CollectionsKt.listOf(black.toString());
            } else {
                java.util.ArrayList parts = new java.util.ArrayList(10);
                int start = 0;
                do {
                    parts.add(black.subSequence(start, m.start()).toString());
                    start = m.end();
                } while (m.find());
                parts.add(black.subSequence(start, black.length()).toString());
                coords = parts;
            }

            // Drops only trailing empty entries by scanning from the end for the last non-empty
            // one. aa, bb, "" keeps 2 entries, a text of only commas keeps none, and an empty
            // entry between two commas stays.
            Collection prefix = CollectionsKt.emptyList();
            if (!coords.isEmpty()) {
                for (ListIterator it = coords.listIterator(coords.size()); it.hasPrevious(); ) {
                    if (((String) it.previous()).length() != 0) {
                        // After previous() returns an entry, nextIndex() is that entry's index, so
                        // adding 1 gives how many entries to keep.
                        prefix = CollectionsKt.take(coords, it.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] codes = (String[]) prefix.toArray(new String[0]);
            ArrayList list = new ArrayList();

            for (String code : codes) {
                int[] parsed = SgfNode2.parseCoords(code);
                Intersection point = new Intersection(parsed[0], parsed[1]);
                Stone stone = new Stone();
                stone.color = 1;
                stone.intersection = point;
                list.add(stone);
                blackStones.add(stone);
                game.board.addStone(stone);
                boardView.placeStone(point.x, point.y, 1);
            }

            AnalysisView st = game.searchTree;
            if (st != null) {
                st.onSetupStones(list);
            }
        }

        // AW uses the same split and trailing-empty trim as AB, giving white stones with colour -1
        // and view code 2; they go into the same returned list.
        if (!TextUtils.isEmpty(white)) {
            java.util.regex.Pattern p2 = java.util.regex.Pattern.compile(",");
            java.util.regex.Matcher m2 = p2.matcher(white);

            List<String> coords2;
            if (!m2.find()) {
                coords2 = CollectionsKt.listOf(white.toString());
            } else {
                java.util.ArrayList parts2 = new java.util.ArrayList(10);
                int start2 = 0;
                do {
                    parts2.add(white.subSequence(start2, m2.start()).toString());
                    start2 = m2.end();
                } while (m2.find());
                parts2.add(white.subSequence(start2, white.length()).toString());
                coords2 = parts2;
            }

            Collection prefix2 = CollectionsKt.emptyList();
            if (!coords2.isEmpty()) {
                for (ListIterator it2 = coords2.listIterator(coords2.size()); it2.hasPrevious(); ) {
                    if (((String) it2.previous()).length() != 0) {
                        prefix2 = CollectionsKt.take(coords2, it2.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] codes2 = (String[]) prefix2.toArray(new String[0]);
            ArrayList list2 = new ArrayList();

            for (String code : codes2) {
                int[] parsed2 = SgfNode2.parseCoords(code);
                Intersection point2 = new Intersection(parsed2[0], parsed2[1]);
                Stone stone2 = new Stone();
                stone2.color = -1;
                stone2.intersection = point2;
                list2.add(stone2);
                blackStones.add(stone2);
                game.board.addStone(stone2);
                boardView.placeStone(point2.x, point2.y, 2);
            }

            AnalysisView st2 = game.searchTree;
            if (st2 != null) {
                st2.onSetupStones(list2);
            }
        }

        // AE points use the same parsing but take stones away instead of adding them.
        if (!TextUtils.isEmpty(remove)) {
            java.util.regex.Pattern p3 = java.util.regex.Pattern.compile(",");
            java.util.regex.Matcher m3 = p3.matcher(remove);

            List<String> coords3;
            if (!m3.find()) {
                coords3 = CollectionsKt.listOf(remove.toString());
            } else {
                java.util.ArrayList parts3 = new java.util.ArrayList(10);
                int start3 = 0;
                do {
                    parts3.add(remove.subSequence(start3, m3.start()).toString());
                    start3 = m3.end();
                } while (m3.find());
                parts3.add(remove.subSequence(start3, remove.length()).toString());
                coords3 = parts3;
            }

            Collection prefix3 = CollectionsKt.emptyList();
            if (!coords3.isEmpty()) {
                for (ListIterator it3 = coords3.listIterator(coords3.size()); it3.hasPrevious(); ) {
                    if (((String) it3.previous()).length() != 0) {
                        prefix3 = CollectionsKt.take(coords3, it3.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] codes3 = (String[]) prefix3.toArray(new String[0]);
            ArrayList list3 = new ArrayList();

            for (String code : codes3) {
                int[] parsed3 = SgfNode2.parseCoords(code);
                Intersection point3 = new Intersection(parsed3[0], parsed3[1]);
                Stone stone3 = new Stone();
                // The stone carries only a point; removeChain reports which colour stood there.
                stone3.intersection = point3;
                list3.add(stone3);

                // A return of 1 or -1 redraws that point with the matching view code, and any
                // other value leaves the view untouched. These stones are reported with
                // onStonesChanged and are not returned.
                byte prevColor = game.board.removeChain(stone3);
                if (prevColor == 1) {
                    boardView.placeStone(point3.x, point3.y, 1);
                } else if (prevColor == -1) {
                    boardView.placeStone(point3.x, point3.y, 2);
                }
            }

            AnalysisView st3 = game.searchTree;
            if (st3 != null) {
                st3.onStonesChanged(list3);
            }
        }

        return blackStones;
    }

    /**
     * Plays point for the side to move, and an illegal point returns false with nothing changed.
     * If the current node already has a child with the same position key and move value, that
     * child is reused: the selected child through advanceToNextMove, any other through jumpToNode,
     * and the freshly built node is dropped. Otherwise the node becomes a new child and the
     * current node, the move is applied with the engine told, an optional timing comment is
     * written and all listeners are refreshed. Both paths return true.
     */
    public final boolean tryPlayMove(Intersection point) {
        // Read once at entry and iterated near the end to update the hint listeners.
        ArrayList hintsCopy = game.hints;
        GameSession currentGame = game;
        if (!currentGame.board.isLegalMove(point)) {
            return false;
        }

        // Determine current color for SGF property (B for black, W for white)
        byte color = currentGame.board.currentColor();
        // Only colour -1 gives W; 1, or any other value, keeps B.
        String colorProp = "B";
        if (color != 1 && color == -1) {
            colorProp = "W";
        }

        // Winrate, score lead and playouts are read from the root node while the current node is the root
        SgfNode parentNode;
        // The statistics are those of the position before the move; at the root they are read from
        // game.blackPlayer.
        if (currentGame.whitePlayer.isRoot()) {
            parentNode = currentGame.blackPlayer;
        } else {
            parentNode = currentGame.whitePlayer;
        }

        float winrate = parentNode.getWinRate();
        float scoreLead = parentNode.getLead();
        // The TP text is parsed with -1 as the default; only a value above zero is written to the
        // comment.
        int totalPlayouts = CommonUtilsKt.parseIntOr(-1, parentNode.getProperty("TP"));

        SgfNode2 newNode = new SgfNode2(currentGame.whitePlayer);
        // The move number is the parent's plus one, or 1 when the parent has no move, so the first
        // move after the root gets 1.
        newNode.moveNumber = currentGame.whitePlayer.hasMove() ? currentGame.whitePlayer.moveNumber + 1 : 1;

        // Set the move property on the new node (B or W)
        if (point.x == -1) {
            newNode.addProperty(colorProp, "");
        } else {
            newNode.addProperty(colorProp, SgfNode2.formatCoords(new int[]{point.x, point.y}));
        }

        // Check if whitePlayer already has a selected child with the same move
        if (currentGame.whitePlayer.hasSelectedChild()) {
            SgfNode2 selectedChild = currentGame.whitePlayer.selectedChild;
            // A match needs both the position key and the move value to agree.
            if (!newNode.getPositionKey().equals(selectedChild.getPositionKey())
                    || !Intrinsics.areEqual(newNode.getMoveValue(), selectedChild.getMoveValue())) {
                // no match
            } else {
                // Stepping forward replays the existing node's move instead of adding a duplicate
                // branch.
                advanceToNextMove();
                return true;
            }
        }

        // Check existing children of this node for a matching move
        for (SgfNode2 child : currentGame.whitePlayer.children) {
            if (!newNode.getPositionKey().equals(child.getPositionKey())
                    || !Intrinsics.areEqual(newNode.getMoveValue(), child.getMoveValue())) {
                continue;
            }
            // Any other matching child is reached by a full rebuild through jumpToNode.
            jumpToNode(child);
            return true;
        }

        // No existing move found — add new child branch
        currentGame.whitePlayer.addChild(newNode);
        currentGame.whitePlayer = newNode;
        currentGame.blackPlayer.clearCache();

        // A played move stops auto-play and drops any pending auto-seek post.
        cancelAutoSeek();
        updatePondering();

        // passed is true and isUndo is false, so the engine receives this move through playMove.
        applyMove(newNode, point, true, false);

        // Update move times and comments with timing/winrate info
        if (currentGame.isThinking()) {
            SgfNode commentNode;
            if (newNode.isBlack()) {
                // Black's time runs from startTime; saving lastMoveTime below starts White's
                // clock.
                float elapsed = (System.currentTimeMillis() - currentGame.startTime) / 1000.0f;
                StringBuilder comment = new StringBuilder();
                comment.append(ResourceUtils.getFormattedString(R.string.black_used_time,
                        CommonUtilsKt.formatFloat(elapsed, 1)));

                if (!(winrate == -1.0f)) {
                    comment.append(ResourceUtils.getFormattedString(R.string.black_winning_rate,
                            CommonUtilsKt.formatFloat((1 - winrate) * 100, 1)));
                    if (!(scoreLead == -1.0f)) {
                        comment.append(ResourceUtils.getFormattedString(R.string.black_score_lead,
                                CommonUtilsKt.formatFloat(scoreLead * -1, 1)));
                    }
                    if (totalPlayouts > 0) {
                        comment.append(ResourceUtils.getFormattedString(R.string.black_total_playout,
                                totalPlayouts));
                    }
                }

                if (currentGame.whitePlayer.isRoot()) {
                    commentNode = currentGame.blackPlayer;
                    commentNode.setComment(commentNode.getProperty("C") + comment);
                } else {
                    // The new text is appended after the node's existing C text.
                    newNode.setComment(newNode.getProperty("C") + comment);
                }
                currentGame.lastMoveTime = System.currentTimeMillis();
            } else if (newNode.isWhite()) {
                // White's time runs from Black's last move; resetting startTime below starts
                // Black's next clock.
                float elapsed = (System.currentTimeMillis() - currentGame.lastMoveTime) / 1000.0f;
                StringBuilder comment = new StringBuilder();
                comment.append(ResourceUtils.getFormattedString(R.string.white_used_time,
                        CommonUtilsKt.formatFloat(elapsed, 1)));

                if (!(winrate == -1.0f)) {
                    comment.append(ResourceUtils.getFormattedString(R.string.white_winning_rate,
                            CommonUtilsKt.formatFloat((1 - winrate) * 100, 1)));
                    if (!(scoreLead == -1.0f)) {
                        comment.append(ResourceUtils.getFormattedString(R.string.white_score_lead,
                                CommonUtilsKt.formatFloat(scoreLead * -1, 1)));
                    }
                    if (totalPlayouts > 0) {
                        comment.append(ResourceUtils.getFormattedString(R.string.white_total_playout,
                                totalPlayouts));
                    }
                }

                if (currentGame.whitePlayer.isRoot()) {
                    commentNode = currentGame.blackPlayer;
                    commentNode.setComment(commentNode.getProperty("C") + comment);
                } else {
                    newNode.setComment(newNode.getProperty("C") + comment);
                }
                currentGame.startTime = System.currentTimeMillis();
            }
        }

        // Notify listeners of the new position
        java.util.Iterator it = currentGame.history.iterator();
        while (it.hasNext()) {
            Object e = it.next();
            ((WinrateCallbacks) e).onMoveChanged();
        }

        // scoreInfo, when set, must be a VariationFragment, since it is cast before
        // reloadVariations.
        ActivityResultListener scoreInfo = currentGame.scoreInfo;
        if (scoreInfo != null) {
            ((VariationFragment) scoreInfo).reloadVariations();
        }

        HeatMapCallbacks gameRecord = currentGame.gameRecord;
        if (gameRecord != null) {
            gameRecord.clearHeatMap();
        }

        ScorePanelController boardStateHander = currentGame.boardState;
        if (boardStateHander != null) {
            boardStateHander.hideScorePanel();
        }

        AnalysisView st = currentGame.searchTree;
        if (st != null) {
            st.onWinrateUpdate(collectWinrates());
        }

        Iterator undoIt = currentGame.undoStack.iterator();
        while (undoIt.hasNext()) {
            Object e = undoIt.next();
            ((BoardCallbacks) e).onAnalysisUpdated(currentGame.whitePlayer);
        }

        HeatMapCallbacks gr = currentGame.gameRecord;
        if (gr != null) {
            gr.onNodeChanged(currentGame.whitePlayer);
        }

        // This runs only when hint listeners exist. A non-zero colour override is reset, and the
        // engine controller regenerates candidates, reloads the opening book and resumes analysis
        // before the listeners hear of the game, the node and the side to move.
        if (!hintsCopy.isEmpty()) {
            Game board = currentGame.board;
            if (board.colorOverride != 0) {
                board.colorOverride = 0;
                boardUpdater.generateCandidates();
                boardUpdater.loadOpeningBook();
                boardUpdater.resumeAnalysis();
            }
            for (BoardListener listener : (Iterable<BoardListener>) hintsCopy) {
                listener.onGameLoaded(currentGame.blackPlayer);
                listener.onNodeChanged(currentGame.whitePlayer);
                listener.onTurnChanged(currentGame.board.currentColor());
            }
        }

        SearchResultListener sr = currentGame.searchResult;
        if (sr != null) {
            // redone is false, so a GameListener gets onMovePlayed and an AnalysisPanel gets
            // playMoveSound.
            notifyMove(sr, currentGame.board.lastMove(), false);
        }

        // The callback and updateThinking(false) come last, after every listener has seen the new
        // node.
        moveCallback.invoke(currentGame.whitePlayer);
        boardUpdater.updateThinking(false);

        return true;
    }

    /**
     * Steps to the selected child, refreshes the listeners and returns true. With no selected
     * child it returns false, and if the KEY_AUTO_SEEK_NEXT_BRANCH preference is on it also calls
     * switchBranch from the current node; the return stays false even when that jumps elsewhere.
     */
    public final boolean advanceToNextMove() {
        Pair nav = goForward();
        if (((Boolean) nav.first).booleanValue()) {
            refreshAfterMove();
            return true;
        }

        if (PreferenceUtil.prefs.getBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", false)) {
            switchBranch(game.whitePlayer);
        }

        return false;
    }

    /**
     * Moves game.whitePlayer to its selected child and returns (true, node left); with no selected
     * child it returns (false, current node) and changes nothing. The child's setup stones, or
     * else its move, are applied with isUndo true and then sent to the engine in one sendMoves
     * call. No listener is notified here.
     */
    public final Pair goForward() {
        GameSession currentGame = game;
        SgfNode2 selectedChild = currentGame.whitePlayer.selectedChild;
        if (selectedChild == null) {
            return new Pair(Boolean.FALSE, currentGame.whitePlayer);
        }

        Pair result = new Pair(Boolean.TRUE, currentGame.whitePlayer);
        currentGame.whitePlayer = selectedChild;
        updatePondering();

        ArrayList moves = new ArrayList();

        // A node with setup stones has only those applied; any move it holds is not played, the
        // same as in jumpToNode.
        if (selectedChild.hasSetupStones()) {
            moves.addAll(addSetupStones(selectedChild));
        } else if (selectedChild.hasMove()) {
            Stone stone = applyMove(selectedChild,
                    AppUtils.rangeOf(selectedChild.getMoveCoords(), currentGame.boardSize), true, true);
            moves.add(stone);
        }

        // A node with neither setup stones nor a move leaves the list empty, and nothing is sent.
        if (!moves.isEmpty()) {
            AnalyseThread eng = currentGame.engine;
            if (eng != null) {
                eng.sendMoves(moves);
            }
        }

        return result;
    }

    /**
     * Removes the stone chain at each comma-separated point and returns how many points were
     * listed, counting points that held no stone. goBack uses it to take back a node's AW and AB
     * stones. Null or empty text returns 0, and parsing matches addSetupStones, so "aa,bb," counts
     * 2.
     */
    public final int placeStonesFromCoords(String coords) {
        if (TextUtils.isEmpty(coords)) {
            return 0;
        }

        java.util.regex.Pattern p = java.util.regex.Pattern.compile(",");
        java.util.regex.Matcher m = p.matcher(coords);

        List<String> coordParts;
        if (!m.find()) {
            coordParts = CollectionsKt.listOf(coords.toString());
        } else {
            java.util.ArrayList parts = new java.util.ArrayList(10);
            int start = 0;
            do {
                parts.add(coords.subSequence(start, m.start()).toString());
                start = m.end();
            } while (m.find());
            parts.add(coords.subSequence(start, coords.length()).toString());
            coordParts = parts;
        }

        Collection lastNonBlank = CollectionsKt.emptyList();
        if (!coordParts.isEmpty()) {
            for (ListIterator it = coordParts.listIterator(coordParts.size()); it.hasPrevious(); ) {
                if (((String) it.previous()).length() != 0) {
                    lastNonBlank = CollectionsKt.take(coordParts, it.nextIndex() + 1);
                    break;
                }
            }
        }

        String[] codes = (String[]) lastNonBlank.toArray(new String[0]);
        ArrayList list = new ArrayList();
        int count = 0;

        GameSession currentGame = game;
        for (String code : codes) {
            int[] parsed = SgfNode2.parseCoords(code);
            Intersection point = new Intersection(parsed[0], parsed[1]);
            Stone stone = new Stone();
            stone.intersection = point;
            list.add(stone);
            count++;

            // removeChain returns the colour that stood there; 1 and -1 redraw with view codes 1
            // and 2, and anything else leaves the view as it is.
            byte prevColor = currentGame.board.removeChain(stone);
            if (prevColor == 1) {
                boardView.placeStone(point.x, point.y, 1);
            } else if (prevColor == -1) {
                boardView.placeStone(point.x, point.y, 2);
            }
        }

        AnalysisView st = currentGame.searchTree;
        if (st != null) {
            st.onStonesChanged(list);
        }

        return count;
    }

    /**
     * Rebuilds the position for node from scratch. The board model, view counters and search tree
     * are reset, root setup stones are added, and then every node from the root down to node is
     * replayed and its stones sent to the engine in one batch, after which all listeners are
     * refreshed. Both move timers restart at the jump.
     */
    public final void jumpToNode(SgfNode2 node) {
        ArrayList hintsCopy = game.hints;
        GameSession currentGame = game;
        // True when the target is already the current node; it only guards the colour-override
        // reset near the end.
        boolean negated = node.equals(currentGame.whitePlayer);
        currentGame.whitePlayer = node;
        currentGame.startTime = System.currentTimeMillis();
        currentGame.lastMoveTime = System.currentTimeMillis();
        updatePondering();

        // A live engine gets message 6 before the board is rebuilt and the replayed stones are
        // sent.
        AnalyseThread eng = currentGame.engine;
        if (eng != null && eng.isAlive()) {
            Handler h = eng.handler;
            h.sendMessage(h.obtainMessage(6));
        }

        // Chains, prisoner counts and the override are cleared, and history.index is set to -1;
        // the history entries themselves are not removed here.
        Game board = currentGame.board;
        board.chains.clear();
        board.stoneChains.clear();
        board.history.index = -1;
        board.colorOverride = 0;
        board.prisonersOfBlack = 0;
        board.prisonersOfWhite = 0;

        // Every non-null cache entry of the view's game gets a fresh Counter.
        for (BoardCacheEntry entry : boardView.game.stones) {
            if (entry != null) {
                entry.counter = new Counter();
            }
        }

        ActivityResultListener scoreInfo = currentGame.scoreInfo;
        if (scoreInfo != null) {
            ((VariationFragment) scoreInfo).reloadVariations();
        }

        HeatMapCallbacks gameRecord = currentGame.gameRecord;
        if (gameRecord != null) {
            gameRecord.clearHeatMap();
        }

        ScorePanelController boardState = currentGame.boardState;
        if (boardState != null) {
            boardState.hideScorePanel();
        }

        AnalysisView st = currentGame.searchTree;
        if (st != null) {
            st.onReset();
        }

        ArrayList rootMoves = new ArrayList();

        // Root setup stones go first and are sent on their own, before the path replay.
        rootMoves.addAll(addSetupStones(currentGame.blackPlayer));
        if (!rootMoves.isEmpty()) {
            AnalyseThread eng2 = currentGame.engine;
            if (eng2 != null) {
                eng2.sendMoves(rootMoves);
            }
        }

        // Walk from node back to root, then replay from root to node
        ArrayList pathNodes = new ArrayList();
        pathNodes.add(node);

        SgfNode2 ancestor = node.parent;
        while (ancestor != null) {
            pathNodes.add(ancestor);
            ancestor = ((SgfNode2) ancestor).parent;
        }

        ArrayList allMoves = new ArrayList();
        for (int i = pathNodes.size() - 1; i >= 0; i--) {
            Object pathElement = pathNodes.get(i);
            SgfNode2 pathNode = (SgfNode2) pathElement;

            // passed is false and isUndo is true, so the engine is not told per move; the whole
            // list goes in one sendMoves call.
            if (pathNode.hasSetupStones()) {
                allMoves.addAll(addSetupStones(pathNode));
            } else if (pathNode.hasMove()) {
                Stone stone = applyMove(pathNode,
                        AppUtils.rangeOf(pathNode.getMoveCoords(), currentGame.boardSize), false, true);
                allMoves.add(stone);
            }
        }

        if (!allMoves.isEmpty()) {
            AnalyseThread eng3 = currentGame.engine;
            if (eng3 != null) {
                eng3.sendMoves(allMoves);
            }
        }

        Iterator snapIt = currentGame.history.iterator();
        while (snapIt.hasNext()) {
            Object e = snapIt.next();
            ((WinrateCallbacks) e).onMoveChanged();
        }

        AnalysisView st2 = currentGame.searchTree;
        if (st2 != null) {
            st2.onWinrateUpdate(collectWinrates());
        }

        Iterator undoIt = currentGame.undoStack.iterator();
        while (undoIt.hasNext()) {
            Object e = undoIt.next();
            ((BoardCallbacks) e).onAnalysisUpdated(currentGame.whitePlayer);
        }

        HeatMapCallbacks gr = currentGame.gameRecord;
        if (gr != null) {
            gr.onNodeChanged(currentGame.whitePlayer);
        }

        if (!hintsCopy.isEmpty()) {
            Game board2 = currentGame.board;
            // The override is cleared only when the target differs from the node that was current
            // before the jump.
            if (board2.colorOverride != 0 && !negated) {
                board2.colorOverride = 0;
                boardUpdater.generateCandidates();
                boardUpdater.loadOpeningBook();
                boardUpdater.resumeAnalysis();
            }
            for (BoardListener listener : (Iterable<BoardListener>) hintsCopy) {
                listener.onGameLoaded(currentGame.blackPlayer);
                listener.onNodeChanged(currentGame.whitePlayer);
                listener.onTurnChanged(currentGame.board.currentColor());
            }
        }

        SearchResultListener sr = currentGame.searchResult;
        if (sr != null) {
            // redone is true, so a GameListener gets onMoveRedone and an AnalysisPanel gets
            // onBoardUpdated.
            notifyMove(sr, currentGame.board.lastMove(), true);
        }

        // analyseMove is cleared before the callback and updateThinking run.
        currentGame.analyseMove = null;
        moveCallback.invoke(currentGame.whitePlayer);
        boardUpdater.updateThinking(false);
    }

    /**
     * Jumps to the next sibling branch. It climbs from node to the nearest ancestor that is a
     * branch root, stopping early at a node without a parent branch, finds which child of that
     * root leads to node, and jumps to the child after it. After the last child it recurses on the
     * branch root to move one level up. If the climb ends on a node that is not a branch root,
     * nothing happens.
     */
    public final void switchBranch(SgfNode2 node) {
        SgfNode2 branchRoot;
        if (node.getParentBranch() != null) {
            // Walk up to the nearest branch root
            branchRoot = node.getParent();
            // The climb stops at null, at a branch root, or at a node whose getParentBranch() is
            // null.
            while (branchRoot != null && !branchRoot.isBranchRoot() && branchRoot.getParentBranch() != null) {
                branchRoot = branchRoot.getParent();
            }
        } else {
            branchRoot = node;
        }

        if (branchRoot.isBranchRoot()) {
            if (node.getParentBranch() != null) {
                // Step up to the node directly below the branch root
                SgfNode2 current = node.getParent();
                while (current != null && !current.isBranchRoot() && current.getParentBranch() != null) {
                    node = current;
                    current = current.getParent();
                }
            }

            Iterator it = branchRoot.children.iterator();
            // When node is the root's selected child, the iterator is still at the start, so the
            // first child in the list is jumped to.
            if (node != branchRoot.selectedChild) {
                // Advances the iterator until it returns node; if node is not among the children,
                // nothing happens.
                do {
                    if (!it.hasNext()) {
                        return;
                    }
                } while (node != it.next());
                // The sibling after node is taken; after the last child the branch root itself is
                // switched, which moves up a level.
                if (it.hasNext()) {
                    jumpToNode((SgfNode2) it.next());
                } else {
                    switchBranch(branchRoot);
                }
            } else if (it.hasNext()) {
                jumpToNode((SgfNode2) it.next());
            }
        }
    }

    /**
     * Calls onAnalysisDone(false) only when the session is thinking, the engine is busy, pondering
     * is off in the play-mode config and an engine exists. Navigation methods call it right after
     * changing the current node or undoing a move.
     */
    public final void updatePondering() {
        GameSession currentGame = game;
        if (currentGame.isThinking() && currentGame.isEngineBusy()
                && !currentGame.config.mPlayModeConfig.mPondering
                && currentGame.engine != null) {
            currentGame.engine.onAnalysisDone(false);
        }
    }

    /**
     * Clears the auto-play flag and tells the listeners, then drops any pending auto-seek post.
     * removeCallbacks matches by identity, so it must receive the same runnable instance that was
     * posted.
     */
    public final void cancelAutoSeek() {
        GameSession currentGame = game;
        // Listeners hear onAnalyseChanged(false) only when the flag was set; the pending post is
        // removed either way.
        if (currentGame.autoPlaying) {
            currentGame.autoPlaying = false;
            java.util.Iterator it = currentGame.hints.iterator();
            while (it.hasNext()) {
                Object e = it.next();
                ((BoardListener) e).onAnalyseChanged(false);
            }
        }
        handler.removeCallbacks(autoSeekRunnable);
    }

    /**
     * Steps to the parent and returns (true, node left); at a node without a parent it returns
     * (false, current node) and changes nothing. It undoes one of three kinds of node: a root
     * handicap stone recorded as a move, a normal move through board.undoMove(), or setup stones,
     * whose AW and AB points are removed. A live engine is then sent message 12 with the number of
     * stones undone. AE points are not put back.
     */
    public final Pair goBack() {
        GameSession currentGame = game;
        SgfNode2 parent = currentGame.whitePlayer.getParent();
        if (parent == null) {
            return new Pair(Boolean.FALSE, currentGame.whitePlayer);
        }

        SymmetryPlacer view = boardView;
        int undoCount = 0;

        // A handicap stone recorded as a move only entered the history (applyMove): its stone is the setup's.
        if (isSetupHandicap(currentGame.whitePlayer)) {
            currentGame.board.history.index--;
            undoCount = 1;
        } else if (currentGame.whitePlayer.hasMove()) {
            // If undoMove returns null, undoCount stays 0 and no engine message is sent, but the
            // current node still moves to the parent.
            Move move = currentGame.board.undoMove();
            if (move != null) {
                Stone stone = move.stone;
                updatePondering();

                // A pass has no point to redraw, so the whole view is cleared.
                boolean isPass = AppUtils.isNone(stone.intersection);
                if (isPass) {
                    view.clearAll();
                } else {
                    AnalysisView st = currentGame.searchTree;
                    if (st != null) {
                        st.onUndo(stone);
                    }

                    // The undone stone and then each chain it had captured go to the view with
                    // their colour codes.
                    Point sp = stone.intersection;
                    view.placeStone(sp.x, sp.y, stone.color == 1 ? 1 : 2);

                    for (Chain chain : move.captured) {
                        AnalysisView st2 = currentGame.searchTree;
                        if (st2 != null) {
                            st2.onChainRestored(chain);
                        }
                        for (Stone s : chain.stones) {
                            Point cp = s.intersection;
                            view.placeStone(cp.x, cp.y, s.color == 1 ? 1 : 2);
                        }
                    }
                }
                // After a pass too the move before it takes the last-move mark again; a handicap
                // stone recorded as a move takes none (applyMove gives it none).
                AnalysisView st3 = currentGame.searchTree;
                if (st3 != null) {
                    Move last = currentGame.board.lastMove();
                    st3.endMove(last != null && !isSetupHandicap(parent) ? last.stone : null);
                }
                undoCount = 1;
            }
        } else if (currentGame.whitePlayer.hasSetupStones()) {
            SgfNode node = currentGame.whitePlayer;
            String white = node.getProperty("AW");
            String black = node.getProperty("AB");
            Intrinsics.checkNotNull(white);
            // Both lists are taken away and their counts summed: 2 AW and 3 AB entries give 5.
            int whiteCount = placeStonesFromCoords(white);
            Intrinsics.checkNotNull(black);

            undoCount = whiteCount + placeStonesFromCoords(black);
        }

        if (undoCount > 0) {
            AnalyseThread eng = currentGame.engine;
            if (eng != null && eng.isAlive()) {
                Handler h = eng.handler;
                // msg.obj carries the count as a boxed Integer.
                Message msg = h.obtainMessage(12);
                msg.obj = undoCount;
                eng.handler.sendMessage(msg);
            }
        }

        Pair result = new Pair(Boolean.TRUE, currentGame.whitePlayer);
        // whitePlayer changes only after the board is undone, because the undo branches read the
        // node being left.
        currentGame.whitePlayer = parent;
        return result;
    }

    /**
     * Full listener refresh after goForward: refreshViews, then the analysis, game-record, hint
     * and move listeners, the move callback and updateThinking(false). Unlike in tryPlayMove and
     * jumpToNode, hint listeners get only onNodeChanged and onTurnChanged, not onGameLoaded.
     */
    public final void refreshAfterMove() {
        refreshViews();

        ArrayList hintsCopy = game.hints;
        GameSession currentGame = game;

        Iterator undoIt = currentGame.undoStack.iterator();
        while (undoIt.hasNext()) {
            Object e = undoIt.next();
            ((BoardCallbacks) e).onAnalysisUpdated(currentGame.whitePlayer);
        }

        HeatMapCallbacks gr = currentGame.gameRecord;
        if (gr != null) {
            gr.onNodeChanged(currentGame.whitePlayer);
        }

        if (!hintsCopy.isEmpty()) {
            Game board = currentGame.board;
            if (board.colorOverride != 0) {
                board.colorOverride = 0;
                boardUpdater.generateCandidates();
                boardUpdater.loadOpeningBook();
                boardUpdater.resumeAnalysis();
            }
            for (BoardListener listener : (Iterable<BoardListener>) hintsCopy) {
                listener.onNodeChanged(currentGame.whitePlayer);
                listener.onTurnChanged(currentGame.board.currentColor());
            }
        }

        SearchResultListener sr = currentGame.searchResult;
        if (sr != null) {
            notifyMove(sr, currentGame.board.lastMove(), true);
        }

        moveCallback.invoke(currentGame.whitePlayer);
        boardUpdater.updateThinking(false);
    }

    /**
     * Refresh shared by position changes: win-rate listeners, the variation list, the heat map,
     * the score panel, and the search tree's child win rates from collectWinrates. tryPlayMove and
     * jumpToNode run these same steps inline.
     */
    public final void refreshViews() {
        GameSession currentGame = game;

        java.util.Iterator it = currentGame.history.iterator();
        while (it.hasNext()) {
            Object e = it.next();
            ((WinrateCallbacks) e).onMoveChanged();
        }

        ActivityResultListener scoreInfo = currentGame.scoreInfo;
        if (scoreInfo != null) {
            ((VariationFragment) scoreInfo).reloadVariations();
        }

        HeatMapCallbacks gameRecord = currentGame.gameRecord;
        if (gameRecord != null) {
            gameRecord.clearHeatMap();
        }

        ScorePanelController boardState = currentGame.boardState;
        if (boardState != null) {
            boardState.hideScorePanel();
        }

        AnalysisView st = currentGame.searchTree;
        if (st != null) {
            st.onWinrateUpdate(collectWinrates());
        }
    }

    /** The move listener is the game screen (a GameListener) or an older board panel (an AnalysisPanel). */
    private static void notifyMove(SearchResultListener sr, Move move, boolean redone) {
        // A listener of any other type gets no call.
        if (sr instanceof GameListener) {
            if (redone) {
                ((GameListener) sr).onMoveRedone(move);
            } else {
                ((GameListener) sr).onMovePlayed(move);
            }
        } else if (sr instanceof AnalysisPanel) {
            if (redone) {
                ((AnalysisPanel) sr).onBoardUpdated(move);
            } else {
                ((AnalysisPanel) sr).playMoveSound(move);
            }
        }
    }
}
