/*
 * Drives one analysis view on the review screen, either the move heat map or the performance bar
 * chart, chosen by kind when the presenter is built. The heat-map entry points pass arrays,
 * highlight positions, board size and display preferences straight into the HeatMapView, and can
 * snapshot it as a bitmap. Analysis updates are always routed through runOnUiThreadSafely: as a
 * DispatchRunnable for the heat map, or as a PerformanceChartUpdater that rebuilds the chart from
 * the shared analyser. Every access to the view field raises UninitializedPropertyAccessException
 * while it is still null.
 */
package app.review;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.game.SgfNode2;
import app.listener.BoardCallbacks;
import app.listener.HeatMapCallbacks;
import app.mainthread.DispatchRunnable;
import app.prefs.PreferenceUtil;
import cn.garlavik.lib.go.view.HeatMapView;
import kotlin.jvm.internal.Intrinsics;

public final class HeatMapPresenter extends ActivityModule implements HeatMapCallbacks, BoardCallbacks {
    // Holds a HeatMapView when kind is 0, otherwise a PerformanceChart
    public View heatMapView;
    // 0 drives the heat map, any other value the performance chart
    public final int kind;

    public HeatMapPresenter(BaseActivity activity, BaseController delegate, int i) {
        super(activity, delegate);
        this.kind = i;
    }

    @Override
    public final void updateHeatMap(float[] fArr, float[] fArr2, float[] fArr3, int[] iArr, int[] iArr2) {
        // This assumes kind 0, since the field is cast to HeatMapView. All five arrays are
        // forwarded unchanged.
        HeatMapView view = (HeatMapView) this.heatMapView;
        if (view != null) {
            view.setMapData(fArr, fArr2, fArr3, iArr, iArr2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final Bitmap captureHeatMap() {
        View view = (HeatMapView) this.heatMapView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        // The drawing cache has to be enabled and built before getDrawingCache returns the current
        // rendering.
        view.setDrawingCacheEnabled(true);
        View view2 = (HeatMapView) this.heatMapView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        view2.buildDrawingCache();
        View view3 = (HeatMapView) this.heatMapView;
        if (view3 != null) {
            // Copying into a mutable ARGB_8888 bitmap keeps the snapshot usable after
            // destroyDrawingCache below releases the cache.
            Bitmap bitmap = view3.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            View view4 = (HeatMapView) this.heatMapView;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                throw null;
            }
            // Destroying and then disabling the cache returns the view to normal drawing, so each
            // capture starts from a freshly built cache.
            view4.destroyDrawingCache();
            View view5 = (HeatMapView) this.heatMapView;
            if (view5 != null) {
                view5.setDrawingCacheEnabled(false);
                return bitmap;
            }
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
        throw null;
    }

    @Override
    public final void highlightPosition(int i) {
        HeatMapView view = (HeatMapView) this.heatMapView;
        if (view != null) {
            view.setHighlightPosition(i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    /**
     * Only the heat map reloads preferences; for any other kind, resume does nothing.
     */
    @Override
    public final void onResume() {
        switch (this.kind) {
            case 0:
                loadHeatMapSettings();
                return;
            default:
                return;
        }
    }

    /**
     * Settings are read again on every call, so changes made while the screen was away apply on
     * resume. The two boolean reads go straight to SharedPreferences and count as true when the
     * key was never stored.
     */
    public final void loadHeatMapSettings() {
        View view = this.heatMapView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view).setFirstPointColor(PreferenceUtil.getInt("KEY_FIRST_POINT_COLOR", -256));
        View view2 = this.heatMapView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view2).setSecondPointColor(PreferenceUtil.getInt("KEY_SECOND_POINT_COLOR", -16711936));
        View view3 = this.heatMapView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view3).setThirdPointColor(PreferenceUtil.getInt("KEY_THIRD_POINT_COLOR", -16711681));
        View view4 = this.heatMapView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view4).setOtherPointColor(com.bumptech.glide.AppHelper.getOtherPointColor());
        View view5 = this.heatMapView;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view5).setDisplayWinrateDecimal(PreferenceUtil.prefs.getBoolean("KEY_WINRATE_DISPLAY_DECIMAL", true));
        View view6 = this.heatMapView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view6).setDisplayCoordinate(com.bumptech.glide.AppHelper.shouldShowCoords());
        View view7 = this.heatMapView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view7).setHeatMapStyle(PreferenceUtil.getInt("KEY_HEAT_MAP_STYLE", 0));
        View view8 = this.heatMapView;
        if (view8 != null) {
            SharedPreferences prefs2 = PreferenceUtil.prefs;
            ((HeatMapView) view8).setDrawOrder(prefs2.getBoolean("KEY_POINT_ORDER", true));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void onBoardSizeChanged(int i) {
        View view = this.heatMapView;
        // The new size is passed to the view. The map data and highlight are not cleared here.
        if (view != null) {
            ((HeatMapView) view).setBoardSize(i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void clearHeatMap() {
        View view = this.heatMapView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
        ((HeatMapView) view).setMapData(null, null, null, null, null);
        View view2 = this.heatMapView;
        if (view2 != null) {
            ((HeatMapView) view2).setHighlightPosition(-1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
            throw null;
        }
    }

    @Override
    public final void onAnalysisUpdated(SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        switch (this.kind) {
            case 0:
                // Heat-map updates are posted as a DispatchRunnable carrying the analysed node.
                // The chart path ignores the node and redraws from the shared analyser totals.
                runOnUiThreadSafely(new DispatchRunnable(9, sgfNode, this));
                return;
            default:
                // PerformanceChartUpdater kind 0 only re-posts a kind 1 updater, so the rebuild
                // passes through runOnUiThreadSafely twice before the chart is touched.
                runOnUiThreadSafely(new PerformanceChartUpdater(this, 0));
                return;
        }
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
    }
}
