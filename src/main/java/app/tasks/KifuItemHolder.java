/*
 * Serves as a list row binder for kifu and engine rows, a value-to-pixel transformer for a board
 * chart, and an Uploader factory. As a transformer, updateScale sets the view matrix and
 * updateTranslation sets the base matrix. Forward mapping applies the view matrix, then
 * ViewPortHandler's touch matrix, then the base matrix; invertMapPoints undoes them in reverse
 * order. As a row, bindViews caches views from the layout named by getLayoutRes, and bindData
 * fills them for each item.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.loadmore.LoadMoreItem;
import app.ui.EngineSetupAction;
import app.ui.ImageClickHandler;
import app.ui.Kifu;

import cn.garlavik.aq.lite.R;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import cn.garlavik.aq.module.common.Engine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Several unrelated roles share this class, chosen by the constructor through kind: 0 is a kifu
 * row, 1 an engine row, 2 a board transform helper, 3 comes from the no-argument constructor, and
 * 4 assembles an Uploader. Outside kind 2, the fields hold views, callbacks or providers whatever
 * their names say.
 */
public final class KifuItemHolder implements LoadMoreItem, com.google.android.datatransport.runtime.dagger.internal.Factory {
    /**
     * getLayoutRes, bindViews and bindData treat 0 as a kifu row and every other value as an
     * engine row.
     */
    public final int kind;
    public Object viewMatrix;
    public Object boardRect;
    public Object nameView;
    public Object baseMatrix;
    public Object gameMatrix;
    public Object pointBuffer;
    public Object deleteView;

    public KifuItemHolder() {
        kind = 3;
    }

    /**
     * Forward mapping through view, board and base matrices, returned in an MPPointD.
     * It shares pointBuffer, so calls must not overlap.
     */
    public MPPointD toPixelPoint(float f, float f2) {
        float[] pts = (float[]) pointBuffer;
        pts[0] = f;
        pts[1] = f2;
        mapPoints2(pts);
        double d = pts[0];
        double d2 = pts[1];
        MPPointD point = MPPointD.getInstance(0, 0);
        point.x = d;
        point.y = d2;
        return point;
    }

    /**
     * Reverse of toPixelPoint: a pixel position goes through the inverse matrices, and the value
     * coordinates are written into the caller's point.
     */
    public void mapToBoardPoint(float f, float f2, MPPointD point) {
        float[] pts = (float[]) pointBuffer;
        pts[0] = f;
        pts[1] = f2;
        invertMapPoints(pts);
        point.x = pts[0];
        point.y = pts[1];
    }

    /**
     * Uses the same three matrices in the same order as mapPoints2, so a path in value coordinates
     * ends up in pixels.
     */
    public void transformPath(Path path) {
        path.transform((Matrix) viewMatrix);
        path.transform(((ViewPortHandler) boardRect).getMatrixTouch());
        path.transform((Matrix) baseMatrix);
    }

    public void invertMapPoints(float[] fArr) {
        // gameMatrix is scratch, overwritten by each invert before use. The inverses run base,
        // touch, view, the reverse of the forward order, so a point mapped forward and back
        // returns to its start when all three can be inverted.
        Matrix matrix = (Matrix) gameMatrix;
        matrix.reset();
        ((Matrix) baseMatrix).invert(matrix);
        matrix.mapPoints(fArr);
        ((ViewPortHandler) boardRect).getMatrixTouch().invert(matrix);
        matrix.mapPoints(fArr);
        ((Matrix) viewMatrix).invert(matrix);
        matrix.mapPoints(fArr);
    }

    @Override
    public void bindViews(View view) {
        // Kind 0 caches six kifu row views. Every other kind caches the engine row's edit, delete,
        // name and select views and leaves the constructor's callbacks in viewMatrix, boardRect
        // and nameView untouched.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                baseMatrix = (TextView) view.findViewById(R.id.result);
                boardRect = (TextView) view.findViewById(R.id.game_name);
                nameView = (TextView) view.findViewById(R.id.black_name);
                gameMatrix = (TextView) view.findViewById(R.id.white_name);
                pointBuffer = (TextView) view.findViewById(R.id.date);
                deleteView = (ImageView) view.findViewById(R.id.delete);
                break;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                deleteView = (ImageView) view.findViewById(R.id.edit);
                gameMatrix = (ImageView) view.findViewById(R.id.delete);
                baseMatrix = (TextView) view.findViewById(R.id.name);
                pointBuffer = (ImageView) view.findViewById(R.id.select);
                break;
        }
    }

    public void mapPoints2(float[] fArr) {
        ((Matrix) viewMatrix).mapPoints(fArr);
        ((ViewPortHandler) boardRect).getMatrixTouch().mapPoints(fArr);
        ((Matrix) baseMatrix).mapPoints(fArr);
    }

    public void updateTranslation() {
        ViewPortHandler geometry = (ViewPortHandler) boardRect;
        Matrix matrix = (Matrix) baseMatrix;
        matrix.reset();
        // The y offset reduces to the content rect's bottom. Value y 0 therefore lands on the
        // bottom edge and x 0 on the left edge, matching the flipped y scale.
        RectF rectF = geometry.getContentRect();
        float f = rectF.left;
        float f2 = geometry.getChartHeight();
        matrix.postTranslate(f, f2 - (f2 - rectF.bottom));
    }

    @Override
    public Object get() {
        // Each call reads every provider and builds a new Uploader with fresh wall-time and uptime
        // clocks.
        Context context = (Context) ((Provider) viewMatrix).get();
        BackendRegistry component = (BackendRegistry) ((Provider) baseMatrix).get();
        EventStore storage = (EventStore) ((Provider) boardRect).get();
        WorkScheduler worker = (WorkScheduler) ((Provider) nameView).get();
        Executor executor = (Executor) ((Provider) gameMatrix).get();
        SynchronizationGuard guard = (SynchronizationGuard) ((Provider) pointBuffer).get();
        WallTimeClock firstSource = new WallTimeClock();
        UptimeClock secondSource = new UptimeClock();
        ClientHealthMetricsStore metrics = (ClientHealthMetricsStore) ((Provider) deleteView).get();
        return new Uploader(context, component, storage, worker, executor, guard, firstSource, secondSource, metrics);
    }

    public void updateScale(float f, float f2, float f3, float f4) {
        Matrix matrix = (Matrix) viewMatrix;
        ViewPortHandler geometry = (ViewPortHandler) boardRect;
        // Example: with an 800 by 600 content rect and ranges f2 = f3 = 19, the scales are about
        // 42.1 and 31.6. Value (f+19, f4+19) maps to (800, -600), and the base matrix then adds
        // left and bottom, giving the top-right corner.
        float width = geometry.getContentRect().width() / f2;
        float height = geometry.getContentRect().height() / f3;
        // A zero range over a non-zero content size divides to infinity. That axis scale becomes
        // 0, collapsing its values onto one line.
        if (Float.isInfinite(width)) {
            width = 0.0f;
        }
        if (Float.isInfinite(height)) {
            height = 0.0f;
        }
        matrix.reset();
        matrix.postTranslate(-f, -f4);
        // The negative y scale flips the axis so larger values move up the screen.
        matrix.postScale(width, -height);
    }

    @Override
    public int getLayoutRes() {
        // Only kind 0 reports the kifu row layout; every other kind, transformer and factory
        // included, reports the engine row layout.
        switch (kind) {
            case 0:
                return R.layout.vw_kifu_item;
            default:
                return R.layout.item_engine;
        }
    }

    @Override
    public void bindData(int i, Object obj) {
        switch (kind) {
            case 0:
                Kifu kifu = (Kifu) obj;
                Intrinsics.checkNotNullParameter(kifu, "data");
                String str = kifu.gameName;
                String str2 = kifu.result;
                TextView textView = (TextView) baseMatrix;
                // Each view is null-checked because bindViews stores whatever findViewById
                // returns, which is null for an id missing from the layout.
                if (textView != null) {
                    textView.setText(str2);
                }
                if (((TextView) baseMatrix) != null) {
                    // Result and game name are hidden with GONE (8) when null or empty and shown
                    // with VISIBLE (0) otherwise, so an empty field takes no space.
                    if (str2 == null || str2.length() == 0) {
                        ((TextView) baseMatrix).setVisibility(8);
                    } else {
                        ((TextView) baseMatrix).setVisibility(0);
                    }
                }
                TextView textView2 = (TextView) boardRect;
                if (textView2 != null) {
                    textView2.setText(str);
                }
                if (((TextView) boardRect) != null) {
                    if (str == null || str.length() == 0) {
                        ((TextView) boardRect).setVisibility(8);
                    } else {
                        ((TextView) boardRect).setVisibility(0);
                    }
                }
                TextView textView3 = (TextView) nameView;
                if (textView3 != null) {
                    textView3.setText(kifu.blackName);
                }
                TextView textView4 = (TextView) gameMatrix;
                if (textView4 != null) {
                    textView4.setText(kifu.whiteName);
                }
                TextView textView5 = (TextView) pointBuffer;
                if (textView5 != null) {
                    // Shows the date as yyyy-MM-dd HH:mm:ss in the default locale, with a new
                    // formatter on each bind. A null summary value fails the check and throws.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date value = (Date) kifu.summary.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "<get-_date>(...)");
                    textView5.setText(format.format(value));
                }
                ImageView imageView = (ImageView) deleteView;
                if (imageView != null) {
                    // The delete view gets an ActionLambda carrying this holder and the bound
                    // kifu.
                    com.bumptech.glide.e_2.b(imageView, new ActionLambda(0, this, kifu));
                }
                break;
            default:
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "data");
                ImageView imageView2 = (ImageView) deleteView;
                if (imageView2 != null) {
                    // The edit and delete views each get an ImageClickHandler for the same engine,
                    // told apart by selectors 0 and 1.
                    com.bumptech.glide.e_2.c(imageView2, new ImageClickHandler(this, engine, 0), 7);
                }
                ImageView imageView3 = (ImageView) gameMatrix;
                if (imageView3 != null) {
                    com.bumptech.glide.e_2.c(imageView3, new ImageClickHandler(this, engine, 1), 7);
                }
                TextView textView6 = (TextView) baseMatrix;
                if (textView6 != null) {
                    textView6.setText(engine.getName());
                }
                ImageView imageView4 = (ImageView) pointBuffer;
                if (imageView4 != null) {
                    // The selected state comes from the predicate given to the engine-row
                    // constructor, which must return a non-null Boolean.
                    imageView4.setSelected((Boolean) ((app.analysis.binding.ActionLambda) nameView).invoke(engine));
                    break;
                }
                break;
        }
    }

    /**
     * Engine row: nameView keeps the predicate that bindData uses to mark the selected engine.
     */
    public KifuItemHolder(EngineSetupAction action, EngineSetupAction action2, app.analysis.binding.ActionLambda selectionCheck) {
        kind = 1;
        viewMatrix = action;
        boardRect = action2;
        nameView = selectionCheck;
    }

    /**
     * Kifu row: the click handler stays in viewMatrix, which bindViews never overwrites.
     */
    public KifuItemHolder(KifuListClickHandler clickHandler) {
        kind = 0;
        viewMatrix = clickHandler;
    }

    /**
     * Transformer: every matrix starts as identity, and pointBuffer holds one x, y pair.
     */
    public KifuItemHolder(ViewPortHandler geometry) {
        kind = 2;
        viewMatrix = new Matrix();
        baseMatrix = new Matrix();
        nameView = new float[1];
        gameMatrix = new Matrix();
        pointBuffer = new float[2];
        deleteView = new Matrix();
        new Matrix();
        boardRect = geometry;
    }

    /**
     * Provider order is Context, BackendRegistry, EventStore, WorkScheduler, Executor,
     * SynchronizationGuard, ClientHealthMetricsStore, matching the Uploader arguments in get.
     */
    public KifuItemHolder(Provider lazy, Provider lazy2, Provider lazy3, Provider source, Provider lazy4, Provider lazy5, Provider lazy6) {
        kind = 4;
        viewMatrix = lazy;
        baseMatrix = lazy2;
        boardRect = lazy3;
        nameView = source;
        gameMatrix = lazy4;
        pointBuffer = lazy5;
        deleteView = lazy6;
    }
}
