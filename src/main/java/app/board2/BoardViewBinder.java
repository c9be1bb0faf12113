/*
 * Pushes the user's display preferences and engine forecasts into a BoardView, and relays stone,
 * chain, marker, size and reset calls to it. boardView is the only shared state and is never
 * assigned here, so it must be set before any method runs; every access throws
 * UninitializedPropertyAccessException while it is null. The display-settings methods read each
 * preference fresh and build a new GoTheme. They also turn branchEditor's winrate list into point
 * and flag pairs for setForecasts. The single-call methods each wrap one BoardView call.
 */
package app.board2;

import android.graphics.Bitmap;
import android.util.Pair;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.sgf.MultiHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.prefs.PreferenceUtil;
import cn.garlavik.lib.go.board.theme.GoTheme;
import app.theme.BoardThemes;
import views.AnalysisView;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Chain;
import game.go.Intersection;
import game.go.Stone;
import icons.IconLibrary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Class: app.board2.BoardViewBinder
// Interfaces: 1 (AnalysisView)
public final class BoardViewBinder extends ActivityModule implements AnalysisView {
    /**
     * Connects the analysis screen to a BoardView. Every AnalysisView call is passed on to
     * boardView. mode chooses what onResume runs: 0 selects refreshDisplaySettings, and any
     * other value selects applyDisplaySettings.
     */
    public final int mode;
    /**
     * Holds the board that every method writes to. The field is public and non-final, so it can be
     * replaced between calls, and each method reads it again before each step.
     */
    public BoardView boardView;

    /**
     * Only mode is stored here. The activity and controller go to ActivityModule, whose getData
     * supplies the GameController used for forecasts.
     */
    public BoardViewBinder(BaseActivity activity, BaseController controller, int mode) {
        super(activity, controller);
        this.mode = mode;
    }

    /**
     * Applies settings in a fixed order: coordinates, move numbers, stone spacing, multiple
     * display, shadows, line and marker colours, theme, then forecasts. Each value is read at call
     * time, so a changed preference takes effect on the next call.
     */
    public void refreshDisplaySettings() {
        BoardView view = this.boardView;
        if (view == null) {
            // throwUninitializedPropertyAccessException always throws, so the following throw null
            // is never reached and only ends the branch.
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setDrawCoordinateStyle(com.bumptech.glide.AppHelper.getCoordsStyle());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        // Falls back to number style 2 when KEY_MOVE_NUMBER_STYLE has never been stored.
        int numberStyle = PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2);
        view.setDrawNumberStyle(numberStyle);
        // The stone size index maps to twice its value as spacing: 0 to 0, 1 to 2, 2 to 4 and 3 to
        // 6. For example, size 2 gives setStoneSpace(4).
        switch (com.bumptech.glide.AppHelper.getStoneSize()) {
            case 0:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(0);
                break;
            case 1:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(2);
                break;
            case 2:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(4);
                break;
            case 3:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(6);
                break;
            // Any other size index leaves the spacing the view already has.
            default:
        }

        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setDisplayMultiple1On(com.bumptech.glide.AppHelper.isDisplayMultiple());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setStoneShadowOn(com.bumptech.glide.AppHelper.isStoneShadowEnabled());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setLineColor(com.bumptech.glide.AppHelper.getBoardLineColor());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setMarkerColor(com.bumptech.glide.AppHelper.getMarkerColor());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        // A fresh GoTheme is built on every call. Both stones come from the same stone theme, with
        // the boolean choosing black (true) or white (false).
        GoTheme theme = new GoTheme();
        MultiHandler themeCache = BoardThemes.memoryCache;
        theme.boardTheme = BoardThemes.getBoardTheme(com.bumptech.glide.AppHelper.getBoardTheme(), com.bumptech.glide.AppHelper.getBoardColor());
        theme.blackStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), true);
        theme.whiteStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), false);
        view.setGoTheme(theme);

        // With next-node points turned off, forecasts are cleared by passing null rather than an
        // empty list.
        if (!com.bumptech.glide.AppHelper.shouldShowNextNodePoint()) {
            view = this.boardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }

            view.setForecasts((List) null);
        } else {
            view = this.boardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }

            // collectWinrates yields pairs whose first element is kept as is and whose second
            // element is read as a Number.
            ArrayList nextMoves = ((GameController) this.getData()).branchEditor.collectWinrates();
            // Presizes the result to the forecast count. collectionSizeOrDefault returns the size
            // for any Collection and falls back to 10 only otherwise.
            ArrayList marked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nextMoves, 10));

            // Each forecast point is flagged when its winrate change drops below the configured threshold
            for (Pair history : (ArrayList<Pair>) nextMoves) {
                // The threshold is a whole percent turned into a negative fraction. The default 15
                // gives -0.15, so a change of -0.20 is flagged true and -0.10 false, and exactly
                // -0.15 stays false because the test is strict. The preference is re-read for
                // every entry.
                Boolean losing = Boolean.valueOf(((Number) history.second).floatValue()
                        < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0F);
                // The flag replaces the numeric value, so the view receives point and Boolean
                // pairs.
                marked.add(new Pair(history.first, losing));
            }

            view.setForecasts(marked);
        }
    }

    /**
     * Renders the board through Android's drawing cache and returns a mutable RGB_565 copy, which
     * has no alpha channel.
     */
    @Override
    public final Bitmap captureBoardBitmap() {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setDrawingCacheEnabled(true);
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.buildDrawingCache();
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        // The copy is taken before destroyDrawingCache below releases the cache bitmap, so the
        // caller keeps a bitmap that outlives the cache.
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.RGB_565, true);
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.destroyDrawingCache();
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        // The cache always ends disabled, whether or not it was enabled before this call.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * The points are handed to the view as guides; the list is not read or changed here.
     */
    @Override
    public final void setPendingMoves(List points) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setGuides(points);
    }

    /**
     * Flags incoming forecasts with the same threshold rule as refreshDisplaySettings. It takes
     * the list from the caller and reads KEY_SHOW_NEXT_NODE_POINT straight from prefs, treating an
     * unset key as on.
     */
    @Override
    public final void onWinrateUpdate(ArrayList forecasts) {
        if (!PreferenceUtil.prefs.getBoolean("KEY_SHOW_NEXT_NODE_POINT", true)) {
            BoardView view = this.boardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }

            view.setForecasts((List) null);
        } else {
            BoardView view = this.boardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }

            ArrayList marked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(forecasts, 10));

            for (Pair history : (ArrayList<Pair>) forecasts) {
                // With a threshold of 20 the cut-off is -0.20, so a change of -0.15 stays false
                // and -0.25 becomes true.
                Boolean losing = Boolean.valueOf(((Number) history.second).floatValue()
                        < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0F);
                marked.add(new Pair(history.first, losing));
            }

            view.setForecasts(marked);
        }
    }

    /**
     * Places every point in list order through one iterator, with animation off.
     */
    public final void showMoveSequence(ArrayList points) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        Iterator iterator = points.iterator();
        view.placeStones(iterator, false);
    }

    /**
     * The icon and point go straight to the view; neither is checked for null here.
     */
    @Override
    public final void addMarker(IconLibrary icon, Intersection point) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.addMarker(icon, point);
    }

    public final void markStone(Stone stone) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.markStone(stone);
    }

    /**
     * Passes the stone to setHighlightStone. Unlike removeStone, it does not null-check its
     * argument.
     */
    public final void highlightStone(Stone stone) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setHighlightStone(stone);
    }

    @Override
    public final void onResume() {
        switch (this.mode) {
            case 0:
                this.refreshDisplaySettings();
                return;
            default:
                this.applyDisplaySettings();
                return;
        }
    }

    /**
     * The whole list goes to setMarks in one call; setMarkers below routes here.
     */
    public final void addMarks(ArrayList marks) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setMarks(marks);
    }

    /**
     * Asks the view to redraw without changing any setting.
     */
    public final void redrawBoard() {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.redraw();
    }

    public final void setChain(Chain chain) {
        // checkNotNullParameter throws before boardView is read when chain is null; showChain
        // routes here.
        Intrinsics.checkNotNullParameter(chain, "chain");
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.drawChain(chain);
    }

    public final void removeStone(Stone stone) {
        Intrinsics.checkNotNullParameter(stone, "stone");
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.removeStone(stone);
    }

    /**
     * Unlike showMoveSequence, this passes the caller's animate flag through and takes the stones
     * from the chain's own collection. group must not be null, since its stones field is read.
     */
    public final void showChainStones(Chain group, boolean animate) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.placeStones(group.stones.iterator(), animate);
    }

    /**
     * Clears the stones through clearBoard; no display setting is re-applied.
     */
    @Override
    public final void onReset() {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.clearBoard();
    }

    /**
     * The size goes to the view unchanged; no range is checked here.
     */
    @Override
    public final void setBoardSize(int size) {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setBoardSize(size);
    }

    /**
     * Runs the same steps as refreshDisplaySettings. onResume uses it for any mode other than
     * 0. The forecast branch returns early after clearing.
     */
    public void applyDisplaySettings() {
        BoardView view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setDrawCoordinateStyle(com.bumptech.glide.AppHelper.getCoordsStyle());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        int numberStyle = PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2);
        view.setDrawNumberStyle(numberStyle);
        switch (com.bumptech.glide.AppHelper.getStoneSize()) {
            case 0:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(0);
                break;
            case 1:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(2);
                break;
            case 2:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(4);
                break;
            case 3:
                view = this.boardView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }

                view.setStoneSpace(6);
                break;
            default:
        }

        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setDisplayMultiple1On(com.bumptech.glide.AppHelper.isDisplayMultiple());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setStoneShadowOn(com.bumptech.glide.AppHelper.isStoneShadowEnabled());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setLineColor(com.bumptech.glide.AppHelper.getBoardLineColor());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        view.setMarkerColor(com.bumptech.glide.AppHelper.getMarkerColor());
        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        GoTheme theme = new GoTheme();
        MultiHandler themeCache = BoardThemes.memoryCache;
        theme.boardTheme = BoardThemes.getBoardTheme(com.bumptech.glide.AppHelper.getBoardTheme(), com.bumptech.glide.AppHelper.getBoardColor());
        theme.blackStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), true);
        theme.whiteStone = BoardThemes.getStone(com.bumptech.glide.AppHelper.getStoneTheme(), false);
        view.setGoTheme(theme);

        if (!com.bumptech.glide.AppHelper.shouldShowNextNodePoint()) {
            view = this.boardView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }

            view.setForecasts((List) null);
            // Returning here skips the forecast list, so branchEditor is read only when next-node
            // points are on.
            return;
        }

        view = this.boardView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }

        // Same flagging as refreshDisplaySettings: with the default threshold of 15, a change of
        // -0.16 gives true.
        ArrayList nextMoves = ((GameController) this.getData()).branchEditor.collectWinrates();
        ArrayList marked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nextMoves, 10));

        for (Pair forecast : (ArrayList<Pair>) nextMoves) {
            Boolean losing = Boolean.valueOf(((Number) forecast.second).floatValue()
                    < -PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15) / 100.0F);
            marked.add(new Pair(forecast.first, losing));
        }

        view.setForecasts(marked);
    }

    /**
     * Every AnalysisView stone list goes through showMoveSequence, so it is always placed without
     * animation.
     */
    @Override
    public final void addStones(ArrayList stones) {
        showMoveSequence(stones);
    }

    /**
     * The animate flag from the interface reaches placeStones unchanged.
     */
    @Override
    public final void addChain(Chain chain, boolean animate) {
        showChainStones(chain, animate);
    }

    @Override
    public final void showChain(Chain chain) {
        setChain(chain);
    }

    @Override
    public final void setMarkers(ArrayList marks) {
        addMarks(marks);
    }
}
