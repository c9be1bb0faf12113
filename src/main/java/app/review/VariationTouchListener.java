/*
 * Previews an analysed variation on a separate board while a row of the variation list is pressed.
 * On a press over a VariationItem that has a move, and only when KEY_DISPLAY_VARIATION_MODE is 1,
 * it shows the preview board and copies the current stones into a new SGF game as setup. It then
 * appends the move's variation as a chain of alternating-colour nodes and loads that game into the
 * presenter's board. On release or cancel it hides the preview and reloads a setup-only copy of
 * the current position. Every path returns false, so the list keeps handling the touch itself.
 */
package app.review;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.board.tasks.BoardController;
import game.go.Game;
import game.go.Intersection;
import app.loadmore.LoadMoreItem;
import pager.VariationItem;
import app.prefs.PreferenceUtil;
import app.recycler.items.BoundViewHolder;
import app.game.SgfGame;
import app.game.SgfNode2;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.lib.go.board.BoardView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class VariationTouchListener implements RecyclerView.OnItemTouchListener {
    public final VariationPresenter owner;

    public VariationTouchListener(VariationPresenter variationPresenter) {
        this.owner = variationPresenter;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        // Actions are compared as raw values: 0 is a press, 1 a release and 3 a cancel. Moves and
        // all other actions fall through to the final return false without changing the preview.
        int action = e.getAction();
        VariationPresenter presenter = this.owner;
        if (action != 0) {
            // Touch released or cancelled: hide the preview and reset it to the current position
            if (action == 1 || action == 3) {
                // variationBoardView must be assigned before any release or cancel, or the
                // lateinit exception is thrown before the reset starts.
                app.board.tasks.GameController boardPresenter = presenter.boardPresenter;
                View boardView = presenter.variationBoardView;
                if (boardView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                    throw null;
                }
                // Visibility 8 is View.GONE, so the hidden preview also gives up its layout space.
                boardView.setVisibility(8);
                // The reset is built from the main GameController's board, so the preview goes
                // back to the position being reviewed.
                Game game = ((GameController) presenter.getData()).gameState.board;
                ArrayList blackMoves = new ArrayList();
                ArrayList whiteMoves = new ArrayList();
                // Same scan as in the press branch: every point of the boardSize squared grid is
                // checked, with colour 1 going to AB and colour -1 going to AW.
                int boardSize = ((GameController) presenter.getData()).gameState.boardSize;
                for (int i2 = 0; i2 < boardSize; i2++) {
                    int boardSize2 = ((GameController) presenter.getData()).gameState.boardSize;
                    for (int i3 = 0; i3 < boardSize2; i3++) {
                        byte colorAt = game.colorAt(new Intersection(i2, i3));
                        if (colorAt == 1) {
                            blackMoves.add(SgfNode2.toCoordinate(new int[]{i2, i3}));
                        } else if (colorAt == -1) {
                            whiteMoves.add(SgfNode2.toCoordinate(new int[]{i2, i3}));
                        }
                    }
                }
                // Header values are copied from the live game, just as the press branch does, so
                // both preview games match the main game's info, komi and handicap.
                SgfGame sgfGame = new SgfGame();
                sgfGame.setBoardSize(((GameController) presenter.getData()).gameState.boardSize);
                sgfGame.setGameName(((GameController) presenter.getData()).getGameName());
                sgfGame.setBlackName(((GameController) presenter.getData()).getBlackName());
                sgfGame.setWhiteName(((GameController) presenter.getData()).getWhiteName());
                sgfGame.setDate(((GameController) presenter.getData()).getDate());
                sgfGame.setKomi(((GameController) presenter.getData()).gameState.komi);
                sgfGame.setHandicap(((GameController) presenter.getData()).gameState.handicap);
                // This reset game gets no move nodes, so it holds only the setup stones added
                // below.
                sgfGame.root = new SgfNode2(null);
                if (!blackMoves.isEmpty() || !whiteMoves.isEmpty()) {
                    if (!blackMoves.isEmpty()) {
                        sgfGame.addProperty("AB", TextUtils.join(",", blackMoves));
                    }
                    if (!whiteMoves.isEmpty()) {
                        sgfGame.addProperty("AW", TextUtils.join(",", whiteMoves));
                    }
                }
                sgfGame.finish();
                boardPresenter.setGame(sgfGame);
                BoardView boardView2 = presenter.variationBoardView;
                if (boardView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                    throw null;
                }
                // A fresh BoardController is attached to the preview view after setGame, followed
                // by stepBack. The press branch repeats the same three steps, after giving the preview
                // the game's board size.
                boardPresenter.view = new BoardController(boardView2);
                boardPresenter.stepBack();
                return false;
            }
        } else {
            // The row under the touch point decides what is previewed. A touch on empty space
            // returns null here and falls through to return false with the preview untouched.
            View findChildViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
            if (findChildViewUnder != null) {
                RecyclerView.ViewHolder childViewHolder = rv.getChildViewHolder(findChildViewUnder);
                // Only BoundViewHolder rows can carry a VariationItem; other holder types, such as
                // EmptyViewHolder rows, fail this check and show nothing.
                if (childViewHolder instanceof BoundViewHolder) {
                    LoadMoreItem loadMoreItem = ((BoundViewHolder) childViewHolder).binding;
                    if (loadMoreItem instanceof VariationItem) {
                        AnalyseMove analyseMove = ((VariationItem) loadMoreItem).move;
                        // The preview appears only when the item has a move and the stored display
                        // mode is exactly 1; the default of 0 skips the whole branch.
                        if (analyseMove != null && PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0) == 1) {
                            app.board.tasks.GameController boardPresenter2 = presenter.boardPresenter;
                            View boardView3 = presenter.variationBoardView;
                            if (boardView3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                                throw null;
                            }
                            // 0 is View.VISIBLE. The board is shown first and then filled with the
                            // new game further down.
                            boardView3.setVisibility(0);
                            Game game2 = ((GameController) presenter.getData()).gameState.board;
                            ArrayList blackMoves2 = new ArrayList();
                            ArrayList whiteMoves2 = new ArrayList();
                            int boardSize3 = ((GameController) presenter.getData()).gameState.boardSize;
                            for (int i4 = 0; i4 < boardSize3; i4++) {
                                int boardSize4 = ((GameController) presenter.getData()).gameState.boardSize;
                                for (int i5 = 0; i5 < boardSize4; i5++) {
                                    byte colorAt2 = game2.colorAt(new Intersection(i4, i5));
                                    if (colorAt2 == 1) {
                                        blackMoves2.add(SgfNode2.toCoordinate(new int[]{i4, i5}));
                                    } else if (colorAt2 == -1) {
                                        whiteMoves2.add(SgfNode2.toCoordinate(new int[]{i4, i5}));
                                    }
                                }
                            }
                            SgfGame sgfGame2 = new SgfGame();
                            sgfGame2.setBoardSize(((GameController) presenter.getData()).gameState.boardSize);
                            sgfGame2.setGameName(((GameController) presenter.getData()).getGameName());
                            sgfGame2.setBlackName(((GameController) presenter.getData()).getBlackName());
                            sgfGame2.setWhiteName(((GameController) presenter.getData()).getWhiteName());
                            sgfGame2.setDate(((GameController) presenter.getData()).getDate());
                            sgfGame2.setKomi(((GameController) presenter.getData()).gameState.komi);
                            sgfGame2.setHandicap(((GameController) presenter.getData()).gameState.handicap);
                            SgfNode2 sgfNode = new SgfNode2(null);
                            // sgfNode starts at the root and moves down the chain as each
                            // variation node is appended, so every new node is attached to the one
                            // before it.
                            sgfGame2.root = sgfNode;
                            if (!blackMoves2.isEmpty() || !whiteMoves2.isEmpty()) {
                                if (!blackMoves2.isEmpty()) {
                                    sgfGame2.addProperty("AB", TextUtils.join(",", blackMoves2));
                                }
                                if (!whiteMoves2.isEmpty()) {
                                    sgfGame2.addProperty("AW", TextUtils.join(",", whiteMoves2));
                                }
                            }
                            int colorFlag;
                            // An mColor of 1 makes the first variation move black; any other value
                            // starts with white.
                            if (analyseMove.mColor == 1) {
                                colorFlag = 1;
                            } else {
                                colorFlag = 0;
                            }
                            // mVariations must be non-null or the check below throws. The array
                            // and KEY_MAX_VARIATIONS_MOVES (default 14) go through ArraysKt.take, and
                            // each resulting string is parsed as one move.
                            String[] variations = analyseMove.mVariations;
                            Intrinsics.checkNotNullExpressionValue(variations, "mVariations");
                            // Append the variation moves as a chain of nodes, alternating colours
                            for (String str2 : (List<String>) ArraysKt.take(variations, PreferenceUtil.getInt("KEY_MAX_VARIATIONS_MOVES", 14))) {
                                // parseMove receives the board size along with each move string.
                                // An x of -1 in its result is written as an empty B or W value,
                                // which in SGF marks a pass.
                                Intersection parseMove = app.util.AppUtils.parseMove(((GameController) presenter.getData()).gameState.boardSize, str2);
                                // The new node is built from the current tail node and then
                                // appended to it as its child.
                                SgfNode2 sgfNode2 = new SgfNode2(sgfNode);
                                if (colorFlag != 0) {
                                    int x = parseMove.x;
                                    if (x == -1) {
                                        sgfNode2.addProperty("B", "");
                                    } else {
                                        sgfNode2.addProperty("B", SgfNode2.toCoordinate(new int[]{x, parseMove.y}));
                                    }
                                } else {
                                    int x = parseMove.x;
                                    if (x == -1) {
                                        sgfNode2.addProperty("W", "");
                                    } else {
                                        sgfNode2.addProperty("W", SgfNode2.toCoordinate(new int[]{x, parseMove.y}));
                                    }
                                }
                                sgfNode.appendChild(sgfNode2);
                                // The flag flips after every node, so a chain that starts with
                                // black runs B, W, B, W and so on.
                                colorFlag ^= 1;
                                sgfNode = sgfNode2;
                            }
                            sgfGame2.finish();
                            boardPresenter2.setGame(sgfGame2);
                            BoardView boardView4 = presenter.variationBoardView;
                            if (boardView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                                throw null;
                            }
                            boardView4.setBoardSize(sgfGame2.getBoardSize());
                            boardPresenter2.view = new BoardController(boardView4);
                            boardPresenter2.stepBack();
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
    }
}
