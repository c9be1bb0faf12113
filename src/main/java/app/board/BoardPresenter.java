/*
 * Adapts game and analysis callbacks into drawing calls on a board view, and turns end-of-game
 * events into dialogs and moves into sounds. The caller must assign boardView (used as a
 * BoardView) and btnFloatOK (used as a DraggableRelativeLayout) before any method touches them;
 * each access re-reads the field and throws Kotlin's UninitializedPropertyAccessException if it is
 * still null. Several interface methods only forward to another method here, so one board call
 * serves two interfaces. Style and forecast settings come from preferences and AppHelper, and
 * onResume reapplies them in a way chosen by mode.
 */
package app.board;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.DraggableRelativeLayout;
import cn.garlavik.lib.go.board.BoardView;

import text.collect.AnalysisPanel;
import views.AnalysisView;
import audio.SoundPlayer;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.forecast.AppUtils;
import app.game.ui.ScorePanelController;
import app.media.AssetUrl;
import app.prefs.PreferenceUtil;
import app.sgf.MultiHandler;
import cn.garlavik.lib.go.board.theme.GoTheme;
import app.theme.BoardThemes;
import app.ui.DialogHelper;
import app.ui.TtsSpeaker;

import game.go.Chain;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import icons.IconLibrary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

public final class BoardPresenter extends ActivityModule implements AnalysisView, AnalysisPanel, app.listener.SearchResultListener {
    /**
     * Typed as View but cast to BoardView at every use, so assigning any other view type fails
     * with ClassCastException at the first board call.
     */
    public View boardView;
    /**
     * Cast to DraggableRelativeLayout when its visibility is set from the input-method preference
     * in the two style methods.
     */
    public View btnFloatOK;
    public View heatMapView;
    /**
     * Fixed at construction. Most methods do the same thing in every mode; only onResume and
     * updateForecasts behave differently by mode.
     */
    public final int mode;

    /**
     * The int passed here becomes mode and picks the branch in every switch below; it cannot
     * change later.
     */
    public BoardPresenter(BaseActivity baseActivity, BaseController baseController, int i) {
        super(baseActivity, baseController);
        this.mode = i;
    }

    private final void syncList(ArrayList arrayList) {
    }

    @Override
    public Bitmap captureBoard() {
        // Both branches run the same steps. The drawing cache is enabled, built, copied and then
        // destroyed. The copy is required because destroyDrawingCache releases the cached bitmap
        // that would otherwise be returned.
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).setDrawingCacheEnabled(true);
                    View view2 = this.boardView;
                    if (view2 != null) {
                        ((BoardView) view2).buildDrawingCache();
                        View view3 = this.boardView;
                        if (view3 != null) {
                            // RGB_565 stores two bytes per pixel and has no alpha channel, so
                            // transparent areas of the board lose their transparency in the
                            // capture. The true argument makes the copy mutable.
                            Bitmap copy = ((BoardView) view3).getDrawingCache().copy(Bitmap.Config.RGB_565, true);
                            View view4 = this.boardView;
                            if (view4 != null) {
                                ((BoardView) view4).destroyDrawingCache();
                                View view5 = this.boardView;
                                if (view5 != null) {
                                    ((BoardView) view5).setDrawingCacheEnabled(false);
                                    return copy;
                                }
                            }
                        }
                    }
                }
                // Reached only when boardView reads as null at one of the checks above. The
                // Intrinsics call always throws, so the following throw null never runs.
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).setDrawingCacheEnabled(true);
                    Object boardView3 = this.boardView;
                    if (boardView3 != null) {
                        ((BoardView) boardView3).buildDrawingCache();
                        Object boardView4 = this.boardView;
                        if (boardView4 != null) {
                            Bitmap drawingCache = ((BoardView) boardView4).getDrawingCache().copy(Bitmap.Config.RGB_565, true);
                            Object boardView5 = this.boardView;
                            if (boardView5 != null) {
                                ((BoardView) boardView5).destroyDrawingCache();
                                Object boardView6 = this.boardView;
                                if (boardView6 != null) {
                                    ((BoardView) boardView6).setDrawingCacheEnabled(false);
                                    return drawingCache;
                                }
                            }
                        }
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void updateForecasts(ArrayList arrayList) {
        // Only mode 0 touches the board; any other mode returns and leaves the forecasts already
        // drawn in place.
        switch (this.mode) {
            case 0:
                // The preference defaults to true, so forecasts show until the user turns them
                // off. When they are off, null clears any markers drawn earlier.
                if (!PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)) {
                    View view = this.boardView;
                    if (view != null) {
                        ((BoardView) view).setForecasts(null);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                View view2 = this.boardView;
                // Each input Pair must hold a Number in second, or the cast throws
                // ClassCastException. The first element is copied through unchanged.
                if (view2 != null) {
                    // Flag each forecast whose winrate drops more than the configured threshold
                    ArrayList forecasts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    // With the default threshold of 15 the cutoff is -0.15. A change of -0.2 is
                    // flagged true, while -0.15 and -0.1 are not, because the test is strictly
                    // less-than. The threshold is read again for every pair.
                    for (Pair pair : (ArrayList<Pair>) arrayList) {
                        forecasts.add(new Pair(pair.first,
                                Boolean.valueOf(((Number) pair.second).floatValue()
                                < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0F)));
                    }
                    ((BoardView) view2).setForecasts(forecasts);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                return;
        }
    }

    @Override
    public void setGuides(List list) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).setGuides(list);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).setGuides(list);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void placeStones(ArrayList arrayList) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).placeStones(arrayList.iterator(), false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).placeStones(arrayList.iterator(), false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void refreshBoard() {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).clearBoard();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).clearBoard();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void onResume() {
        switch (this.mode) {
            case 0:
                applyStyleAndForecasts();
                return;
            case 1:
                applyStyleSettings();
                return;
            default:
                return;
        }
    }

    /**
     * Used by onResume in mode 1. It runs the same styling steps as applyStyleAndForecasts but
     * never touches forecasts, so a change to either styling sequence must be made in both.
     */
    public void applyStyleSettings() {
        View view = this.boardView;
        int i = 1;
        if (view != null) {
            ((BoardView) view).setDrawCoordinateStyle(com.bumptech.glide.AppHelper.getCoordsStyle());
            View view2 = this.boardView;
            if (view2 != null) {
                ((BoardView) view2).setDrawNumberStyle(1);
                // Stone size setting 0..3 maps to a stone spacing of 0, 2, 4 or 6
                int stoneSize = com.bumptech.glide.AppHelper.getStoneSize();
                // A stone size outside 0..3 matches no branch, so the spacing set by an earlier
                // call stays in effect.
                if (stoneSize == 0) {
                    BoardView boardView2 = (BoardView) this.boardView;
                    if (boardView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView2.setStoneSpace(0);
                } else if (stoneSize == 1) {
                    BoardView boardView3 = (BoardView) this.boardView;
                    if (boardView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView3.setStoneSpace(2);
                } else if (stoneSize == 2) {
                    BoardView boardView4 = (BoardView) this.boardView;
                    if (boardView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView4.setStoneSpace(4);
                } else if (stoneSize == 3) {
                    BoardView boardView5 = (BoardView) this.boardView;
                    if (boardView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView5.setStoneSpace(6);
                }
                BoardView boardView6 = (BoardView) this.boardView;
                if (boardView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView6.setDisplayMultiple1On(com.bumptech.glide.AppHelper.isDisplayMultiple());
                BoardView boardView7 = (BoardView) this.boardView;
                if (boardView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView7.setStoneShadowOn(com.bumptech.glide.AppHelper.isStoneShadowEnabled());
                BoardView boardView8 = (BoardView) this.boardView;
                if (boardView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView8.setLineColor(com.bumptech.glide.AppHelper.getBoardLineColor());
                BoardView boardView9 = (BoardView) this.boardView;
                if (boardView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView9.setMarkerColor(com.bumptech.glide.AppHelper.getMarkerColor());
                BoardView boardView10 = (BoardView) this.boardView;
                if (boardView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                // The theme is rebuilt from current settings on each call. Both stone images use
                // the same stone theme, with the boolean choosing black (true) or white (false).
                GoTheme goTheme = new GoTheme();
                MultiHandler multiHandler = BoardThemes.memoryCache;
                goTheme.boardTheme = BoardThemes.getBoardTheme(com.bumptech.glide.AppHelper.getBoardTheme(), com.bumptech.glide.AppHelper.getBoardColor());
                goTheme.blackStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), true);
                goTheme.whiteStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), false);
                boardView10.setGoTheme(goTheme);
                // i starts at 1 and is cleared unless the input method is 2, so only input method
                // 2 shows the floating OK button.
                if (PreferenceUtil.getInt("KEY_INPUT_METHOD", 0) != 2) {
                    i = 0;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. GONE also removes the button from
                // layout.
                if (i != 0) {
                    View view3 = this.btnFloatOK;
                    if (view3 != null) {
                        ((DraggableRelativeLayout) view3).setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFloatOK");
                        throw null;
                    }
                } else {
                    View view4 = this.btnFloatOK;
                    if (view4 != null) {
                        ((DraggableRelativeLayout) view4).setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFloatOK");
                        throw null;
                    }
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("boardView");
        throw null;
    }

    /**
     * Used by onResume in mode 0. It applies the same styling as applyStyleSettings and then
     * redraws the forecasts from the controller's own winrate list, not from a list passed in.
     */
    public void applyStyleAndForecasts() {
        View view = this.boardView;
        boolean z = true;
        if (view != null) {
            BoardView boardView2 = (BoardView) view;
            boardView2.setDrawCoordinateStyle(com.bumptech.glide.AppHelper.getCoordsStyle());
            View view2 = this.boardView;
            if (view2 != null) {
                ((BoardView) view2).setDrawNumberStyle(1);
                // Stone size setting 0..3 maps to a stone spacing of 0, 2, 4 or 6
                int stoneSize = com.bumptech.glide.AppHelper.getStoneSize();
                if (stoneSize == 0) {
                    BoardView boardView3 = (BoardView) this.boardView;
                    if (boardView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView3.setStoneSpace(0);
                } else if (stoneSize == 1) {
                    BoardView boardView4 = (BoardView) this.boardView;
                    if (boardView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView4.setStoneSpace(2);
                } else if (stoneSize == 2) {
                    BoardView boardView5 = (BoardView) this.boardView;
                    if (boardView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView5.setStoneSpace(4);
                } else if (stoneSize == 3) {
                    BoardView boardView6 = (BoardView) this.boardView;
                    if (boardView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                        throw null;
                    }
                    boardView6.setStoneSpace(6);
                }
                BoardView boardView7 = (BoardView) this.boardView;
                if (boardView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView7.setDisplayMultiple1On(com.bumptech.glide.AppHelper.isDisplayMultiple());
                BoardView boardView8 = (BoardView) this.boardView;
                if (boardView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView8.setStoneShadowOn(com.bumptech.glide.AppHelper.isStoneShadowEnabled());
                BoardView boardView9 = (BoardView) this.boardView;
                if (boardView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView9.setLineColor(com.bumptech.glide.AppHelper.getBoardLineColor());
                BoardView boardView10 = (BoardView) this.boardView;
                if (boardView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                boardView10.setMarkerColor(com.bumptech.glide.AppHelper.getMarkerColor());
                BoardView boardView11 = (BoardView) this.boardView;
                if (boardView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                GoTheme goTheme = new GoTheme();
                MultiHandler multiHandler = BoardThemes.memoryCache;
                goTheme.boardTheme = BoardThemes.getBoardTheme(com.bumptech.glide.AppHelper.getBoardTheme(), com.bumptech.glide.AppHelper.getBoardColor());
                goTheme.blackStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), true);
                goTheme.whiteStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), false);
                boardView11.setGoTheme(goTheme);
                if (PreferenceUtil.getInt("KEY_INPUT_METHOD", 0) != 2) {
                    z = false;
                }
                if (z) {
                    View view3 = this.btnFloatOK;
                    if (view3 != null) {
                        ((DraggableRelativeLayout) view3).setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFloatOK");
                        throw null;
                    }
                } else {
                    View view4 = this.btnFloatOK;
                    if (view4 != null) {
                        ((DraggableRelativeLayout) view4).setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFloatOK");
                        throw null;
                    }
                }
                // This gate comes from AppHelper, while updateForecasts reads the
                // KEY_SHOW_NEXT_NODE_POINT preference directly. The two paths can only differ if
                // those sources disagree.
                if (!com.bumptech.glide.AppHelper.shouldShowNextNodePoint()) {
                    View view5 = this.boardView;
                    if (view5 != null) {
                        ((BoardView) view5).setForecasts(null);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                View view6 = this.boardView;
                if (view6 != null) {
                    // getController() is cast to GameController, so this method requires the
                    // module to be attached to that controller type.
                    ArrayList nextMoves = ((GameController) getController()).branchEditor.collectWinrates();
                    // Flag each forecast whose winrate drops more than the configured threshold
                    ArrayList forecasts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nextMoves, 10));
                    // Same flagging rule as updateForecasts: a change below minus the threshold
                    // percent marks the move. With the default of 15, -0.16 is marked and -0.14 is
                    // not.
                    for (Pair pair : (ArrayList<Pair>) nextMoves) {
                        forecasts.add(new Pair(pair.first,
                                Boolean.valueOf(((Number) pair.second).floatValue()
                                < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0F)));
                    }
                    ((BoardView) view6).setForecasts(forecasts);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("boardView");
        throw null;
    }

    @Override
    public void setBoardSize(int i) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).setBoardSize(i);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).setBoardSize(i);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void redrawBoard() {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).redraw();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).redraw();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * Forwards to showResignDialog with the same color byte.
     */
    @Override
    public void onResign(byte color) {
        showResignDialog(color);
    }

    @Override
    public void onGameOver(byte color, float score) {
        showResult(color, score);
    }

    /**
     * Only b == 1 inserts the black name into the resign message; every other value inserts the
     * white name.
     */
    @Override
    public void showResignDialog(byte b) {
        String formattedString;
        if (b == 1) {
            formattedString = getFormattedString(R.string.dialog_resign_message, getString2(R.string.black));
        } else {
            formattedString = getFormattedString(R.string.dialog_resign_message, getString2(R.string.white));
        }
        DialogHelper.showGameEndDialog(this.activity, formattedString, (GameController) getController());
    }

    @Override
    public void onBoardUpdated(Move move) {
    }

    /**
     * A null move does nothing. Otherwise speech comes first, then either the pass handling or the
     * placement and capture sounds.
     */
    @Override
    public void playMoveSound(Move move) {
        if (move != null) {
            Stone stone = move.stone;
            SharedPreferences prefs = PreferenceUtil.prefs;
            // Text-to-speech is off by default. It speaks before the intersection check below, so
            // a move on a none intersection is still announced.
            if (prefs.getBoolean("KEY_TTS_ENABLE", false)) {
                Lazy ttsHolder = TtsSpeaker.ttsHolder;
                // Throws NullPointerException if the move carries no stone, before anything is
                // spoken.
                Intrinsics.checkNotNullExpressionValue(stone, "getStone(...)");
                TtsSpeaker.speakMove(stone, ((GameController) getController()).gameState.boardSize);
            }
            // When AppUtils.isNone reports the stone's intersection, no stone sound plays. Only in
            // play mode, and only when the board reports both passed, does the score panel show
            // the counting score, and only if that panel exists.
            if (AppUtils.isNone(stone.intersection)) {
                if (!((GameController) getController()).gameState.isPlayMode()) {
                    return;
                }
                if (((GameController) getController()).gameState.board.isBothPassed()) {
                    ScorePanelController scorePanelController = ((GameController) getController()).gameState.boardState;
                    if (scorePanelController != null) {
                        scorePanelController.showScore(R.id.counting_score);
                        return;
                    }
                    return;
                }
                return;
            }
            // Default 1 picks the wood sound. 0 silences both placement and capture sounds. Values
            // above 3 play no placement sound but still reach the capture check.
            int i = PreferenceUtil.getInt("KEY_PUT_STONE_SOUND", 1);
            if (i != 0) {
                Activity activity = this.activity;
                if (i == 1) {
                    SoundPlayer.instance.play(activity.getApplication(), AssetUrl.wrap(4, String.valueOf(R.raw.move_wood)));
                } else if (i == 2) {
                    SoundPlayer.instance.play(activity.getApplication(), AssetUrl.wrap(4, String.valueOf(R.raw.move_pebble)));
                } else if (i == 3) {
                    SoundPlayer.instance.play(activity.getApplication(), AssetUrl.wrap(4, String.valueOf(R.raw.move_water)));
                }
                // Count captured stones to pick the capture sound
                Iterator it = move.captured.iterator();
                // The stones of all captured chains are added up. For example, chains of 1 and 2
                // stones give 3, which picks take_more; a single 2-stone chain picks take_less.
                int i2 = 0;
                while (it.hasNext()) {
                    i2 += ((Chain) it.next()).stones.size();
                }
                // With no captures (0) no capture sound plays. This capture sound is in addition
                // to the placement sound above, not a replacement for it.
                if (i2 > 0) {
                    if (i2 <= 2) {
                        SoundPlayer.instance.play(activity.getApplication(), AssetUrl.wrap(4, String.valueOf(R.raw.take_less)));
                    } else {
                        SoundPlayer.instance.play(activity.getApplication(), AssetUrl.wrap(4, String.valueOf(R.raw.take_more)));
                    }
                }
            }
        }
    }

    @Override
    public void drawStones(IconLibrary iconLibrary, Intersection intersection) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).addMarker(iconLibrary, intersection);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).addMarker(iconLibrary, intersection);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * The null check on chain runs before boardView is read, so a null chain fails even when the
     * board is set.
     */
    @Override
    public void highlightChain(Chain chain) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(chain, "chain");
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).drawChain(chain);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(chain, "chain");
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).drawChain(chain);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * Forwards the list unchanged to the board's setMarks, which replaces the marks drawn on the
     * board.
     */
    @Override
    public void setStones(ArrayList arrayList) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).setMarks(arrayList);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).setMarks(arrayList);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void setHighlightStone(Stone stone) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).setHighlightStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).setHighlightStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    @Override
    public void placeStone(Stone stone) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).addStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).addStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * As in highlightChain, the parameter is checked first, so a null stone throws before the
     * board is consulted.
     */
    @Override
    public void removeStone(Stone stone) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(stone, "stone");
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).removeStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(stone, "stone");
                Object boardView2 = this.boardView;
                if (boardView2 != null) {
                    ((BoardView) boardView2).removeStone(stone);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * The flag is passed through to placeStones, while placeStones(ArrayList) always passes false.
     */
    @Override
    public void showChain(Chain chain, boolean z) {
        switch (this.mode) {
            case 0:
                View view = this.boardView;
                if (view != null) {
                    ((BoardView) view).placeStones(chain.stones.iterator(), z);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                View view2 = this.boardView;
                if (view2 != null) {
                    ((BoardView) view2).placeStones(chain.stones.iterator(), z);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
        }
    }

    /**
     * The float f selects the message. -2.0 means a loss on time, 0.0 means a draw, and any other
     * value is shown as the margin under the game's rules. All three comparisons are exact float
     * equality.
     */
    @Override
    public void showResult(byte b, float f) {
        String message;
        // In the time-loss case b == 1 selects the black text and any other value selects the
        // white text.
        if (f == -2.0f) {
            if (b == 1) {
                message = getString2(R.string.black_lose_by_time);
            } else {
                message = getString2(R.string.white_lose_by_time);
            }
        } else if (f == 0.0f) {
            message = getString2(R.string.score_draw);
        } else {
            // Rules "japanese" and "stone-scoring" have their own formats. Any other value,
            // including null since areEqual accepts nulls, falls back to the score_result_cn
            // format.
            String rule = ((GameController) getController()).gameState.rules;
            // With b == 1 the short white name fills the format, otherwise the short black name. f
            // is inserted as a Float, so 6.5 prints through the format's float placeholder.
            message = Intrinsics.areEqual(rule, "japanese") ? getFormattedString(R.string.score_result_jp, b == 1 ? getString2(R.string.white_simple) : getString2(R.string.black_simple), Float.valueOf(f)) : Intrinsics.areEqual(rule, "stone-scoring") ? getFormattedString(R.string.score_result_ac, b == 1 ? getString2(R.string.white_simple) : getString2(R.string.black_simple), Float.valueOf(f)) : getFormattedString(R.string.score_result_cn, b == 1 ? getString2(R.string.white_simple) : getString2(R.string.black_simple), Float.valueOf(f));
        }
        // Dialogs for resign, time loss, draw and scored endings all go through the same
        // DialogHelper call with the current controller.
        DialogHelper.showGameEndDialog(this.activity, message, (GameController) getController());
    }

    /** The floating OK button of input method 2: plays the highlighted point and clears the highlight once the move is taken. */
    public void onBtnTapOKListener() {
        // Unlike the other methods, this one has no uninitialized check. A null boardView fails
        // here with NullPointerException when getHighlightIntersection is called.
        BoardView view = (BoardView) this.boardView;
        Intersection point = view.getHighlightIntersection();
        // The controller comes from getData() rather than getController(). When canPlaceStone
        // returns false, the highlight stays, so the user can still choose another point.
        if (point != null && ((GameController) getData()).canPlaceStone(point)) {
            view.setHighlightIntersection(null);
        }
    }

    /**
     * This group of overrides only delegates. Each one maps a second interface's method onto the
     * matching method above, so behaviour changes belong in the target method.
     */
    @Override
    public Bitmap captureBoardBitmap() {
        return captureBoard();
    }

    @Override
    public void onWinrateUpdate(ArrayList winrates) {
        updateForecasts(winrates);
    }

    @Override
    public void setPendingMoves(List moves) {
        setGuides(moves);
    }

    @Override
    public void onReset() {
        refreshBoard();
    }

    @Override
    public void addMarker(IconLibrary icon, Intersection point) {
        drawStones(icon, point);
    }

    @Override
    public void addStones(ArrayList stones) {
        placeStones(stones);
    }

    @Override
    public void addChain(Chain chain, boolean animate) {
        showChain(chain, animate);
    }

    @Override
    public void showChain(Chain chain) {
        highlightChain(chain);
    }

    @Override
    public void highlightStone(Stone stone) {
        setHighlightStone(stone);
    }

    /**
     * The null check comes first and throws UninitializedPropertyAccessException before any cast.
     * The stone is then passed to the board's markStone without a mode switch.
     */
    @Override
    public void markStone(Stone stone) {
        View view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }
        ((BoardView) view).markStone(stone);
    }

    @Override
    public void setMarkers(ArrayList marks) {
        setStones(marks);
    }
}
