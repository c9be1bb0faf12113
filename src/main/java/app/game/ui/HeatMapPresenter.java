/*
 * Drives the heat-map overlay of the game screen. It looks up the heat-map and board views once at
 * construction and applies display preferences then and on each resume. It pushes policy, value,
 * lead and playout data into the heat map and clears any board markers at the same time. Node
 * changes feed stored engine analysis text through a lazily created KataOutputParser and hand any
 * parsed moves to the GameController. Every method needs the views present in the layout; a
 * missing view ends the call with Kotlin's UninitializedPropertyAccessException.
 */
package app.game.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import analyser.KataOutputParser;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.listener.HeatMapCallbacks;
import app.game.SgfNode2;
import app.prefs.DeviceInfoProvider;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.HeatMapView;

import java.util.ArrayList;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class HeatMapPresenter extends ActivityModule implements HeatMapCallbacks {
    /**
     * Created on the first getValue() and reused afterwards, so every node's analysis goes through
     * one parser instance.
     */
    public final Lazy engineParser;

    /**
     * Found by id in the constructor; null when the layout lacks R.id.heat_map.
     */
    public final HeatMapView heatMapView;

    public final BoardView boardView;

    public HeatMapPresenter(GameController data, BaseActivity activity) {
        super(activity, data);
        Intrinsics.checkNotNullParameter(data, "data");
        AppCompatActivity context = this.activity;
        // The views must be looked up before loadPreferences(), which dereferences heatMapView on
        // its first line.
        heatMapView = context.findViewById(R.id.heat_map);
        boardView = context.findViewById(R.id.board);
        // the parser has to exist before loadPreferences() reaches onNodeChanged()
        engineParser = LazyKt.lazy(new DeviceInfoProvider(9));
        loadPreferences();
    }

    @Override
    public void updateHeatMap(float[] policy, float[] value, float[] lead, int[] playouts, int[] colorsOrValue) {
        HeatMapView heatMap = heatMapView;
        if (heatMap != null) {
            heatMap.setMapData(policy, value, lead, playouts, colorsOrValue);
            BoardView boardView = this.boardView;
            if (boardView != null) {
                ArrayList stones = boardView.markers;
                // Markers are cleared only when present, so an empty marker list causes no extra
                // redraw. postInvalidate schedules the redraw and can be called off the UI thread.
                if (!stones.isEmpty()) {
                    stones.clear();
                    // activeMarker is reset along with the list, so no stale marker stays
                    // selected.
                    boardView.activeMarker = null;
                    boardView.postInvalidate();
                }
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public Bitmap captureHeatMap() {
        View heatMap = heatMapView;
        if (heatMap != null) {
            // Enabling and building the drawing cache renders the current map into a bitmap.
            heatMap.setDrawingCacheEnabled(true);
            View view = heatMapView;
            if (view != null) {
                view.buildDrawingCache();
                View view1 = heatMapView;
                if (view1 != null) {
                    // Copied as a mutable ARGB_8888 bitmap because the cache is destroyed just
                    // below; the returned copy stays usable afterwards.
                    Bitmap bitmap = view1.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    View view2 = heatMapView;
                    if (view2 != null) {
                        view2.destroyDrawingCache();
                        View view3 = heatMapView;
                        if (view3 != null) {
                            // Caching is switched off again, so later draws do not keep a cache.
                            view3.setDrawingCacheEnabled(false);
                            return bitmap;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public void highlightPosition(int position) {
        HeatMapView heatMap = heatMapView;
        if (heatMap != null) {
            heatMap.setHighlightPosition(position);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void onResume() {
        // Re-applies preferences, so changes made while the activity was paused take effect.
        loadPreferences();
    }

    public final void loadPreferences() {
        HeatMapView heatMap = heatMapView;
        if (heatMap != null) {
            // Defaults apply when a key is missing: yellow, green and cyan for the first three
            // point colors, decimal winrate on, style 0 and point order on.
            heatMap.setFirstPointColor(PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", Color.YELLOW));
            HeatMapView view = heatMapView;
            if (view != null) {
                view.setSecondPointColor(PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", Color.GREEN));
                HeatMapView view1 = heatMapView;
                if (view1 != null) {
                    view1.setThirdPointColor(PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", Color.CYAN));
                    HeatMapView view2 = heatMapView;
                    if (view2 != null) {
                        // The other-point color and the coordinate display come from AppHelper
                        // rather than from keys read here.
                        view2.setOtherPointColor(com.bumptech.glide.AppHelper.getOtherPointColor());
                        HeatMapView view3 = heatMapView;
                        if (view3 != null) {
                            SharedPreferences preferences = PreferenceUtil.preferences;
                            view3.setDisplayWinrateDecimal(preferences.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true));
                            HeatMapView view4 = heatMapView;
                            if (view4 != null) {
                                view4.setDisplayCoordinate(com.bumptech.glide.AppHelper.shouldShowCoords());
                                HeatMapView view5 = heatMapView;
                                if (view5 != null) {
                                    view5.setHeatMapStyle(PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0));
                                    HeatMapView view6 = heatMapView;
                                    if (view6 != null) {
                                        view6.setDrawOrder(preferences.getBoolean("KEY_POINT_ORDER", true));
                                        // Ends by feeding the session's whitePlayer node through
                                        // onNodeChanged, so stored analysis is applied again along
                                        // with the settings.
                                        SgfNode2 sgfNode = ((GameController) getData()).gameState.whitePlayer;
                                        onNodeChanged(sgfNode);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void onBoardSizeChanged(int size) {
        HeatMapView view = heatMapView;
        if (view != null) {
            view.setBoardSize(size);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void clearHeatMap() {
        HeatMapView heatMap = heatMapView;
        if (heatMap != null) {
            // Clears by passing null for every array, then resets the highlight to -1.
            heatMap.setMapData(null, null, null, null, null);
            HeatMapView view = heatMapView;
            if (view != null) {
                view.setHighlightPosition(-1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        String analyse;
        // The root node's analysis is read from the session's blackPlayer; other nodes carry their
        // own.
        if (sgfNode.isRoot())
            analyse = ((GameController) getData()).gameState.blackPlayer.getAnalyse();
        else
            analyse = sgfNode.getAnalyse();
        // Null or empty text returns without calling the controller, so whatever analysis moves it
        // already holds are left unchanged.
        if (analyse != null && !analyse.isEmpty()) {
            Lazy lazyKt = engineParser;
            ((KataOutputParser) lazyKt.getValue()).parse(analyse);
            // An analysis that yields no moves is likewise not forwarded.
            ArrayList moves = ((KataOutputParser) lazyKt.getValue()).copyMoves();
            if (!moves.isEmpty())
                ((GameController) getData()).updateAnalyseMoves(moves);
        }
    }
}
