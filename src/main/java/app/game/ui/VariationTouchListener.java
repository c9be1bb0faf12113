/*
 * Previews an engine variation on a separate board while the user holds a finger on it in the
 * variation list. On touch down over a VariationItem with a move, and only when
 * KEY_DISPLAY_VARIATION_MODE is 1, it copies the current position into a new SgfGame as setup
 * stones. It then adds the variation's moves as one line of nodes and loads the result into the
 * presenter's analyzer, drawn on variationBoardView. On release or cancel it hides that board and
 * reloads the analyzer with the bare position. The listener never consumes touches, so the list
 * still scrolls and clicks as usual.
 */
package app.game.ui;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.board.tasks.BoardController;
import app.board.tasks.GameController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.loadmore.LoadMoreItem;
import pager.VariationItem;
import app.prefs.PreferenceUtil;
import app.recycler.items.BoundViewHolder;
import app.util.AppUtils;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Game;
import game.go.Intersection;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VariationTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Supplies the shown game through getData(), plus the analyzer controller and the board used
     * for the preview.
     */
    public final VariationFragment presenter;

    public VariationTouchListener(VariationFragment variationFragment) {
        this.presenter = variationFragment;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    /**
     * Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Move events fall through and
     * change nothing.
     */
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean z;
        GameController gameController = this.presenter.analyzer;
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        int action = e.getAction();
        if (action != 0) {
            // This runs on every release or cancel, even when no preview was shown, so each lift
            // of a finger reloads the analyzer.
            if (action == 1 || action == 3) {
                // Finger released: hide the variation board and reset it to the current position
                VariationFragment variationFragment = this.presenter;
                View view = variationFragment.variationBoardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                    throw null;
                }
                view.setVisibility(8);
                Game game = ((cn.garlavik.aq.core.GameController) variationFragment.getData()).gameState.board;
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                VariationFragment variationFragment2 = this.presenter;
                int i = ((cn.garlavik.aq.core.GameController) variationFragment2.getData()).gameState.boardSize;
                // Scans every intersection of the boardSize by boardSize board and sorts stones
                // into a black list (colour 1) and a white list (colour -1). Empty points are
                // skipped.
                for (int i2 = 0; i2 < i; i2++) {
                    VariationFragment variationFragment3 = this.presenter;
                    int i3 = ((cn.garlavik.aq.core.GameController) variationFragment3.getData()).gameState.boardSize;
                    for (int i4 = 0; i4 < i3; i4++) {
                        byte colorAt = game.colorAt(new Intersection(i2, i4));
                        if (colorAt == 1) {
                            arrayList.add(SgfNode2.toCoordinate(new int[]{i2, i4}));
                        } else if (colorAt == -1) {
                            arrayList2.add(SgfNode2.toCoordinate(new int[]{i2, i4}));
                        }
                    }
                }
                // The copy takes the size, names, date, komi and rules of the shown game but none
                // of its moves, so the result is a single root holding the current position.
                SgfGame sgfGame = new SgfGame();
                sgfGame.setSize(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).gameState.boardSize);
                sgfGame.setGameName(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).getGameName2());
                sgfGame.setBlackName(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).getBlackName2());
                sgfGame.setWhiteName(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).getWhiteName2());
                sgfGame.setDate(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).getDate2());
                sgfGame.setKomi(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).gameState.komi);
                sgfGame.setRules(((cn.garlavik.aq.core.GameController) variationFragment2.getData()).gameState.rules);
                sgfGame.root = new SgfNode2(null);
                // On an empty board neither AB nor AW is added and the root stays bare. Each list
                // is joined with commas into a single property value.
                if (!arrayList.isEmpty() || !arrayList2.isEmpty()) {
                    if (!arrayList.isEmpty()) {
                        sgfGame.addProperty("AB", TextUtils.join(",", arrayList));
                    }
                    if (!arrayList2.isEmpty()) {
                        sgfGame.addProperty("AW", TextUtils.join(",", arrayList2));
                    }
                }
                sgfGame.prepare();
                gameController.setGame(sgfGame);
                VariationFragment variationFragment4 = this.presenter;
                BoardView boardView = variationFragment4.variationBoardView;
                if (boardView != null) {
                    // The analyzer is pointed at a new BoardController on the preview board after
                    // the game is loaded, then stepped back once.
                    gameController.view = new BoardController(boardView);
                    gameController.stepBack();
                    z = false;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                    throw null;
                }
            }
            z = false;
        } else {
            // Only a press that lands on a bound VariationItem with a non-null move reaches the
            // preview. Presses anywhere else do nothing.
            View findChildViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
            if (findChildViewUnder != null) {
                RecyclerView.ViewHolder childViewHolder = rv.getChildViewHolder(findChildViewUnder);
                if (childViewHolder instanceof BoundViewHolder) {
                    LoadMoreItem loadMoreItem = ((BoundViewHolder) childViewHolder).binding;
                    if (loadMoreItem instanceof VariationItem) {
                        AnalyseMove analyseMove = ((VariationItem) loadMoreItem).move;
                        // Mode values other than 1, including the default 0, turn the preview off.
                        if (analyseMove != null && PreferenceUtil.getInt("KEY_DISPLAY_VARIATION_MODE", 0) == 1) {
                            // Finger down on a variation: show the current position followed by the variation moves
                            VariationFragment variationFragment5 = this.presenter;
                            View view2 = variationFragment5.variationBoardView;
                            if (view2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                                throw null;
                            }
                            view2.setVisibility(0);
                            Game game2 = ((cn.garlavik.aq.core.GameController) variationFragment5.getData()).gameState.board;
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = new ArrayList();
                            VariationFragment variationFragment6 = this.presenter;
                            int i5 = ((cn.garlavik.aq.core.GameController) variationFragment6.getData()).gameState.boardSize;
                            for (int i6 = 0; i6 < i5; i6++) {
                                VariationFragment variationFragment7 = this.presenter;
                                int i7 = ((cn.garlavik.aq.core.GameController) variationFragment7.getData()).gameState.boardSize;
                                for (int i8 = 0; i8 < i7; i8++) {
                                    byte colorAt2 = game2.colorAt(new Intersection(i6, i8));
                                    if (colorAt2 == 1) {
                                        arrayList3.add(SgfNode2.toCoordinate(new int[]{i6, i8}));
                                    } else if (colorAt2 == -1) {
                                        arrayList4.add(SgfNode2.toCoordinate(new int[]{i6, i8}));
                                    }
                                }
                            }
                            // This is the same metadata and position copy as on release, but here
                            // the root also becomes the head of the variation line.
                            SgfGame sgfGame2 = new SgfGame();
                            sgfGame2.setSize(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).gameState.boardSize);
                            sgfGame2.setGameName(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).getGameName2());
                            sgfGame2.setBlackName(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).getBlackName2());
                            sgfGame2.setWhiteName(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).getWhiteName2());
                            sgfGame2.setDate(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).getDate2());
                            sgfGame2.setKomi(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).gameState.komi);
                            sgfGame2.setRules(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).gameState.rules);
                            SgfNode2 sgfNode2 = new SgfNode2(null);
                            sgfGame2.root = sgfNode2;
                            if (!arrayList3.isEmpty() || !arrayList4.isEmpty()) {
                                if (!arrayList3.isEmpty()) {
                                    sgfGame2.addProperty("AB", TextUtils.join(",", arrayList3));
                                }
                                if (!arrayList4.isEmpty()) {
                                    sgfGame2.addProperty("AW", TextUtils.join(",", arrayList4));
                                }
                            }
                            // Moves alternate colours, starting with the colour of the analysed move
                            int i9 = analyseMove.mColor == 1 ? 1 : 0;
                            String[] strArr = analyseMove.mVariations;
                            Intrinsics.checkNotNullExpressionValue(strArr, "mVariations");
                            // KEY_MAX_VARIATIONS_MOVES (default 14) and the move strings go
                            // through ArraysKt.take, and the result is iterated as a list of move
                            // strings.
                            Iterator<String> it = ((List<String>) ArraysKt.take(strArr, PreferenceUtil.getInt("KEY_MAX_VARIATIONS_MOVES", 14))).iterator();
                            while (it.hasNext()) {
                                // parseMove turns each move string into a point for this board
                                // size. An x of -1 is written as an empty B or W value, which SGF
                                // reads as a pass.
                                Point parseMove = AppUtils.parseMove(((cn.garlavik.aq.core.GameController) variationFragment6.getData()).gameState.boardSize, it.next());
                                SgfNode2 sgfNode22 = new SgfNode2(sgfNode2);
                                // i9 is 1 for black, and the XOR with 1 after each node flips the
                                // colour. Example: an mColor of 1 with three moves gives B, W, B,
                                // while any other mColor gives W, B, W.
                                if (i9 != 0) {
                                    if (parseMove.x == -1) {
                                        sgfNode22.addProperty("B", "");
                                    } else {
                                        sgfNode22.addProperty("B", SgfNode2.toCoordinate(new int[]{parseMove.x, parseMove.y}));
                                    }
                                } else if (parseMove.x == -1) {
                                    sgfNode22.addProperty("W", "");
                                } else {
                                    sgfNode22.addProperty("W", SgfNode2.toCoordinate(new int[]{parseMove.x, parseMove.y}));
                                }
                                sgfNode2.addChild(sgfNode22);
                                i9 ^= 1;
                                // Each new node becomes the parent of the next, so the moves form
                                // one line below the root.
                                sgfNode2 = sgfNode22;
                            }
                            sgfGame2.prepare();
                            gameController.setGame(sgfGame2);
                            VariationFragment variationFragment8 = this.presenter;
                            BoardView boardView2 = variationFragment8.variationBoardView;
                            if (boardView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("variationBoardView");
                                throw null;
                            }
                            gameController.view = new BoardController(boardView2);
                            // Only the preview path sets the board size on the view, and it does
                            // so before stepping back.
                            boardView2.setBoardSize(i5);
                            gameController.stepBack();
                        }
                    }
                }
            }
            z = false;
        }
        return z;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }
}
