/*
 * Puts game state on screen through one of two view sets, chosen by mode. In mode 0, mainView is a
 * BoardView, auxView is a HeatMapView and panelView is a DraggableRelativeLayout. In any other
 * mode, mainView is a MoveTreeView, auxView is a HorizontalScrollView and panelView is a TextView.
 * The fields are cast at each use, so they must hold views of the matching type before any
 * callback arrives, and the board callbacks cast to BoardView whatever the mode. Game, analysis
 * and touch events are forwarded to these views, reading preferences through PreferenceUtil and
 * AppHelper and game state from the GameController returned by getData.
 */
package app.game.ui;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.prefs.PreferenceUtil;
import app.theme.BoardThemes;

import app.sgf.MultiHandler;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.DraggableRelativeLayout;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.tree.MoveTreeView;
import cn.garlavik.lib.go.view.HeatMapView;

import game.go.Chain;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import icons.IconLibrary;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import cn.garlavik.lib.go.board.theme.GoTheme;

import views.AnalysisView;
import app.listener.BoardListener;
import views.GameEventListener;

import java.util.ArrayList;
import java.util.List;

public final class BoardPresenter extends ActivityModule implements GameEventListener, AnalysisView, BoardListener, listener.GameEditModeListener
{
    // Mode 0 drives the board (heat map, floating OK button); other modes drive the move tree (scroll view, commentary).
    public final int mode;
    /**
     * HeatMapView in mode 0, and the HorizontalScrollView that holds the move tree otherwise.
     */
    public View auxView;
    /**
     * BoardView in mode 0, MoveTreeView otherwise.
     */
    public ViewGroup mainView;
    /**
     * In mode 0, the draggable panel holding the OK button; otherwise the TextView showing node
     * commentary.
     */
    public View panelView;

    public BoardPresenter(final BaseActivity baseActivity, final BaseController baseController, final int mode) {
        super(baseActivity, baseController);
        this.mode = mode;
    }

    @Override
    public Bitmap captureBoardBitmap() {
        ((BoardView)this.mainView).setDrawingCacheEnabled(true);
        ((BoardView)this.mainView).buildDrawingCache();
        // The cache bitmap is released by destroyDrawingCache below, so it is copied first. The
        // copy is a mutable RGB_565 bitmap, which has no alpha channel.
        final Bitmap copy = ((BoardView)this.mainView).getDrawingCache().copy(Bitmap.Config.RGB_565, true);
        ((BoardView)this.mainView).destroyDrawingCache();
        ((BoardView)this.mainView).setDrawingCacheEnabled(false);
        return copy;
    }

    @Override
    public void onWinrateUpdate(final ArrayList list) {
        // When next-node points are turned off, the forecasts are cleared and the winrate list is
        // ignored.
        if (!PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)) {
            ((BoardView)this.mainView).setForecasts(null);
            return;
        }
        final BoardView boardView = (BoardView)this.mainView;
        // collectionSizeOrDefault returns the list's size, so the output is allocated once at the
        // right capacity.
        final ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        // Each pair keeps its first element, and its number becomes a flag that is true when the
        // change is below the negative threshold. With the default of 15 the cutoff is -0.15, so
        // -0.20 gives true and -0.10 gives false. The threshold is read again for every pair.
        for (final Pair pair : (ArrayList<Pair>)list) {
            list2.add(new Pair(pair.first, ((Number)pair.second).floatValue() < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0f));
        }
        boardView.setForecasts(list2);
    }

    @Override
    public void setPendingMoves(final List list) {
        ((BoardView)this.mainView).setGuides(list);
        // A non-empty guide list clears the heat map and its highlight (-1 means none). An empty
        // list leaves the heat map as it is.
        if (!list.isEmpty()) {
            ((HeatMapView)this.auxView).setMapData(null, null, null, null, null);
            ((HeatMapView)this.auxView).setHighlightPosition(-1);
        }
    }

    @Override
    public void addStones(final ArrayList list) {
        ((BoardView)this.mainView).placeStones(list.iterator(), false);
    }

    @Override
    public void onReset() {
        ((BoardView)this.mainView).clearBoard();
    }

    @Override
    public void onResume() {
        // Only the board mode reapplies its style, so the board picks up preference changes each
        // time the activity resumes.
        switch (this.mode) {
            default: {
                return;
            }
            case 0: {
                this.applyBoardStyle();
            }
        }
    }

    public void handleTouch(final MotionEvent motionEvent) {
        // The intersection is looked up before the lock check, so the lookup runs even for events
        // that are then ignored.
        final Intersection k = ((BoardView)this.mainView).getIntersectionAt(motionEvent.getX(), motionEvent.getY());
        // Touch input is handled only while isMoveLocked returns true; otherwise every event is
        // dropped.
        if (!((GameController)this.getData()).isMoveLocked()) {
            return;
        }
        // Input method preference, default 0. Values 0, 1 and 2 are handled; any other value makes
        // touches do nothing.
        final int int1 = PreferenceUtil.getInt("KEY_INPUT_METHOD", 0);
        if (int1 == 0) {
            // Tap once to highlight, tap the highlighted point again to place.
            final int action = motionEvent.getAction();
            // Action 0 is MotionEvent.ACTION_DOWN and action 2 is ACTION_MOVE. A move only drags
            // an existing highlight, so dragging cannot create one.
            if (action != 0) {
                if (action == 2 && ((BoardView)this.mainView).getHighlightIntersection() != null) {
                    ((BoardView)this.mainView).setHighlightIntersection(k);
                }
            }
            else {
                final Intersection highlightIntersection = ((BoardView)this.mainView).getHighlightIntersection();
                // A second down on the already highlighted point tries to place a stone there. The
                // highlight is cleared only when canPlaceStone returns true, so a rejected point
                // stays highlighted.
                if (k.equals(highlightIntersection)) {
                    final GameController gameController = (GameController)this.getData();
                    Intrinsics.checkNotNull(highlightIntersection);
                    if (gameController.canPlaceStone(highlightIntersection)) {
                        ((BoardView)this.mainView).setHighlightIntersection(null);
                    }
                }
                else {
                    ((BoardView)this.mainView).setHighlightIntersection(k);
                }
            }
        }
        else if (int1 == 1) {
            // Place the stone when the finger is lifted.
            final int action2 = motionEvent.getAction();
            // Actions 1, 2 and 3 are ACTION_UP, ACTION_MOVE and ACTION_CANCEL. A cancel clears the
            // highlight without placing a stone.
            if (action2 != 0) {
                if (action2 == 1) {
                    if (((GameController)this.getData()).canPlaceStone(k)) {
                        ((BoardView)this.mainView).setHighlightIntersection(null);
                    }
                }
                else if (action2 == 2) {
                    ((BoardView)this.mainView).setHighlightIntersection(k);
                }
                else if (action2 == 3) {
                    ((BoardView)this.mainView).setHighlightIntersection(null);
                }
            }
            else {
                ((BoardView)this.mainView).setHighlightIntersection(k);
            }
        }
        else if (int1 == 2) {
            // Only highlight here; the floating OK button confirms the move.
            final int action3 = motionEvent.getAction();
            // Down and move only set the highlight, and lifting the finger does nothing.
            if (action3 != 0) {
                if (action3 == 2) {
                    ((BoardView)this.mainView).setHighlightIntersection(k);
                }
            }
            else {
                ((BoardView)this.mainView).setHighlightIntersection(k);
            }
        }
    }

    @Override
    public void setBoardSize(final int boardSize) {
        ((BoardView)this.mainView).setBoardSize(boardSize);
    }

    public void applyBoardStyle() {
        ((BoardView)this.mainView).setDrawCoordinateStyle(com.bumptech.glide.AppHelper.getCoordsStyle());
        ((BoardView)this.mainView).setDrawNumberStyle(PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2));
        // The stone-size setting maps to twice its value as spacing: 3 gives 6, 2 gives 4, 1 gives
        // 2 and 0 gives 0. Any other value keeps the previous spacing.
        switch (com.bumptech.glide.AppHelper.getStoneSize()) {
            case 3: {
                ((BoardView)this.mainView).setStoneSpace(6);
                break;
            }
            case 2: {
                ((BoardView)this.mainView).setStoneSpace(4);
                break;
            }
            case 1: {
                ((BoardView)this.mainView).setStoneSpace(2);
                break;
            }
            case 0: {
                ((BoardView)this.mainView).setStoneSpace(0);
                break;
            }
        }
        ((BoardView)this.mainView).setDisplayMultiple1On(com.bumptech.glide.AppHelper.isDisplayMultiple());
        ((BoardView)this.mainView).setStoneShadowOn(com.bumptech.glide.AppHelper.isStoneShadowEnabled());
        ((BoardView)this.mainView).setLineColor(com.bumptech.glide.AppHelper.getBoardLineColor());
        ((BoardView)this.mainView).setMarkerColor(com.bumptech.glide.AppHelper.getMarkerColor());
        // A fresh theme is built on every call. The board theme combines the theme and colour
        // preferences, and both stones come from the same stone theme, with true requesting the
        // black stone.
        final GoTheme goTheme = new GoTheme();
        final MultiHandler themeCache = BoardThemes.memoryCache;
        goTheme.boardTheme = BoardThemes.getBoardTheme(com.bumptech.glide.AppHelper.getBoardTheme(), com.bumptech.glide.AppHelper.getBoardColor());
        goTheme.blackStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), true);
        goTheme.whiteStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), false);
        ((BoardView)this.mainView).setGoTheme(goTheme);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The panel appears only for input method
        // 2, the method in which handleTouch only highlights and the OK button confirms the move.
        if (PreferenceUtil.getInt("KEY_INPUT_METHOD", 0) == 2) {
            ((DraggableRelativeLayout)this.panelView).setVisibility(0);
        }
        else {
            ((DraggableRelativeLayout)this.panelView).setVisibility(8);
        }
        // This check uses AppHelper, while onWinrateUpdate reads the same key directly from the
        // preferences.
        if (!com.bumptech.glide.AppHelper.shouldShowNextNodePoint()) {
            ((BoardView)this.mainView).setForecasts(null);
            return;
        }
        final BoardView boardView = (BoardView)this.mainView;
        // The winrates come from the controller's branch editor and get the same flag conversion
        // as in onWinrateUpdate.
        final ArrayList forecasts = ((GameController)this.getData()).branchEditor.collectWinrates();
        final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(forecasts, 10));
        for (final Pair pair : (ArrayList<Pair>)forecasts) {
            list.add(new Pair(pair.first, ((Number)pair.second).floatValue() < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0f));
        }
        boardView.setForecasts(list);
    }

    @Override
    public void redrawBoard() {
        ((BoardView)this.mainView).redraw();
    }

    @Override
    public void addMarker(final IconLibrary iconLibrary, final Intersection intersection) {
        ((BoardView)this.mainView).addMarker(iconLibrary, intersection);
    }

    @Override
    public void showChain(final Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        ((BoardView)this.mainView).drawChain(chain);
    }

    @Override
    public void highlightStone(final Stone stone) {
        ((BoardView)this.mainView).setHighlightStone(stone);
    }

    @Override
    public void markStone(final Stone stone) {
        ((BoardView)this.mainView).markStone(stone);
    }

    @Override
    public void removeStone(final Stone stone) {
        Intrinsics.checkNotNullParameter(stone, "stone");
        ((BoardView)this.mainView).removeStone(stone);
    }

    @Override
    public void addChain(final Chain chain, final boolean b) {
        ((BoardView)this.mainView).placeStones(chain.stones.iterator(), b);
    }

    @Override
    public final SgfNode2 getNode(final int n) {
        // The board mode has no move tree, so it returns null for every index.
        switch (this.mode) {
            case 0:
                return null;
            default:
                return ((MoveTreeView)this.mainView).getSgfNodeAt(n);
        }
    }

    @Override
    public void setMarkers(final ArrayList list) {
        ((BoardView)this.mainView).setMarks(list);
    }

    @Override
    public final void onGameLoaded(final SgfGame sgfGame) {
        // A loaded game is passed only to the move tree; the board mode ignores it.
        switch (this.mode) {
            case 0:
                return;
            default: {
                Intrinsics.checkNotNullParameter(sgfGame, "sgfGame");
                ((MoveTreeView)this.mainView).setSgfGame(sgfGame);
                return;
            }
        }
    }

    @Override
    public final void onMessage(final String s) {
        switch (this.mode) {
            case 0:
                return;
            default: {
                Intrinsics.checkNotNullParameter(s, "commentary");
                ((TextView)this.panelView).setText(new SpannableString(Html.fromHtml(StringsKt.replace(s, "\n", "<br>", false))));
                return;
            }
        }
    }

    @Override
    public final void onTurnChanged(final byte b) {
        int currentMode = this.mode;
    }

    @Override
    public final void onAnalyseChanged(final boolean b) {
        int currentMode = this.mode;
    }

    private void onMoveChanged(final byte b) {
    }

    private void onColorChanged(final byte b) {
    }

    private void onTextChanged(final String s) {
    }

    private void onHintChanged(final boolean b) {
    }

    private void onAutoPlayChanged(final boolean b) {
    }

    @Override
    public final void onNodeChanged(final SgfNode2 sgfNode) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
                // Takes the stone of the board's last move. When there is no move or no stone,
                // nothing is renumbered.
                final Move lastMove = ((GameController)this.getData()).gameState.board.lastMove();
                final Stone stone = lastMove == null ? null : lastMove.stone;
                if (stone != null) {
                    // Prefer the node's own move number, fall back to its position in the game.
                    int number = sgfNode.markedNumber;
                    if (number <= 0) {
                        number = sgfNode.moveNumber;
                    }
                    // Renumbers only for black or white moves, and only when the number differs, so no
                    // layout is requested when nothing changes.
                    if (stone.moveNumber != number && (sgfNode.isBlackMove() || sgfNode.isWhiteMove())) {
                        final Move currentMove = ((GameController)this.getData()).gameState.board.lastMove();
                        final Stone currentStone = currentMove == null ? null : currentMove.stone;
                        if (currentStone != null) {
                            currentStone.moveNumber = number;
                        }
                        ((BoardView)this.mainView).requestLayout();
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
                ((MoveTreeView)this.mainView).setSgfNode(sgfNode);
                // Scrolls so the highlighted column is centred: x = column * size - (width - size)
                // / 2. For example, column 10 with size 40 in a 400-pixel view gives 400 - 180 =
                // 220, which puts the column's centre at 420, the middle of the range 220 to 620.
                final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.move_tree_element_size);
                ((HorizontalScrollView)this.auxView).smoothScrollTo(((MoveTreeView)this.mainView).getHighlightCol() * dimensionPixelSize - (((HorizontalScrollView)this.auxView).getWidth() - dimensionPixelSize) / 2, 0);
                return;
            }
        }
    }
}
