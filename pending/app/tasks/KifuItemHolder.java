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
import cn.garlavik.aq.module.common.Engine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Several unrelated roles share this class, chosen by the constructor through kind: 0 is a kifu
 * row, 1 an engine row, 2 a board transform helper, 3 comes from the no-argument constructor, and
 * 4 assembles a t6.i_2. Outside kind 2, the fields hold views, callbacks or providers whatever
 * their names say.
 */
public final class KifuItemHolder implements LoadMoreItem, com.google.android.datatransport.runtime.dagger.internal.Factory {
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
     * Forward mapping through view, board and base matrices, returned in a j6.b taken from j6.b.d.
     * It shares pointBuffer, so calls must not overlap.
     */
    public j6.b toPixelPoint(float f, float f2) {
        float[] pts = (float[]) pointBuffer;
        pts[0] = f;
        pts[1] = f2;
        mapPoints2(pts);
        double d = pts[0];
        double d2 = pts[1];
        j6.b point = (j6.b) j6.b.d.b();
        point.b = d;
        point.c = d2;
        return point;
    }

    /**
     * Inverse of toPixelPoint. It writes into the caller's point instead of allocating one.
     */
    public void mapToBoardPoint(float f, float f2, j6.b point) {
        float[] pts = (float[]) pointBuffer;
        pts[0] = f;
        pts[1] = f2;
        invertMapPoints(pts);
        point.b = pts[0];
        point.c = pts[1];
    }

    /**
     * Same order as mapPoints2: view first, then board, then base.
     */
    public void transformPath(Path path) {
        path.transform((Matrix) viewMatrix);
        path.transform(((j6.g) boardRect).a);
        path.transform((Matrix) baseMatrix);
    }

    /**
     * Undoes the forward chain in reverse order, using gameMatrix as scratch. A failed invert
     * leaves matrix unchanged, and the reset makes a failed first step act as identity.
     */
    public void invertMapPoints(float[] fArr) {
        Matrix matrix = (Matrix) gameMatrix;
        matrix.reset();
        ((Matrix) baseMatrix).invert(matrix);
        matrix.mapPoints(fArr);
        ((j6.g) boardRect).a.invert(matrix);
        matrix.mapPoints(fArr);
        ((Matrix) viewMatrix).invert(matrix);
        matrix.mapPoints(fArr);
    }

    @Override
    public void bindViews(View view) {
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
        ((j6.g) boardRect).a.mapPoints(fArr);
        ((Matrix) baseMatrix).mapPoints(fArr);
    }

    /**
     * The translation reduces to (left, bottom), since d minus (d minus bottom) equals bottom
     * within float rounding. Left 10 and bottom 500 translate by (10, 500).
     */
    public void updateTranslation() {
        j6.g geometry = (j6.g) boardRect;
        Matrix matrix = (Matrix) baseMatrix;
        matrix.reset();
        RectF rectF = geometry.b;
        float f = rectF.left;
        float f2 = geometry.d;
        matrix.postTranslate(f, f2 - (f2 - rectF.bottom));
    }

    @Override
    public Object get() {
        Context context = (Context) ((va.a_2) viewMatrix).get();
        o6.d_2 component = (o6.d_2) ((va.a_2) baseMatrix).get();
        u6.d_2 storage = (u6.d_2) ((va.a_2) boardRect).get();
        b7.b worker = (b7.b) ((b7.b) nameView).get();
        Executor executor = (Executor) ((va.a_2) gameMatrix).get();
        v6.c guard = (v6.c) ((va.a_2) pointBuffer).get();
        b7.g firstSource = new b7.g(19);
        y6.g secondSource = new y6.g(18);
        u6.c metrics = (u6.c) ((va.a_2) deleteView).get();
        return new t6.i_2(context, component, storage, worker, executor, guard, firstSource, secondSource, metrics);
    }

    /**
     * Shifts the origin to (f, f4), then scales so f2 and f3 units span the board rect. The
     * negative y scale makes values grow upward. Division by zero gives infinity, and that axis is
     * collapsed to 0. Width 400 with f2 20 scales x by 20, so f+1 lands at 20.
     */
    public void updateScale(float f, float f2, float f3, float f4) {
        Matrix matrix = (Matrix) viewMatrix;
        j6.g geometry = (j6.g) boardRect;
        float width = geometry.b.width() / f2;
        float height = geometry.b.height() / f3;
        if (Float.isInfinite(width)) {
            width = 0.0f;
        }
        if (Float.isInfinite(height)) {
            height = 0.0f;
        }
        matrix.reset();
        matrix.postTranslate(-f, -f4);
        matrix.postScale(width, -height);
    }

    @Override
    public int getLayoutRes() {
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
                if (textView != null) {
                    textView.setText(str2);
                }
                if (((TextView) baseMatrix) != null) {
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
                    // The formatter is built on every bind with the device locale.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date value = (Date) kifu.date.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "<get-_date>(...)");
                    textView5.setText(format.format(value));
                }
                ImageView imageView = (ImageView) deleteView;
                if (imageView != null) {
                    // The click captures this kifu, so a recycled holder rebinds the target each
                    // time.
                    com.bumptech.glide.e_2.b(imageView, new ActionLambda(0, this, kifu));
                }
                break;
            default:
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "data");
                ImageView imageView2 = (ImageView) deleteView;
                if (imageView2 != null) {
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
                    imageView4.setSelected((Boolean) ((app.analysis.binding.ActionLambda) nameView).invoke(engine));
                    break;
                }
                break;
        }
    }

    public KifuItemHolder(EngineSetupAction action, EngineSetupAction action2, app.analysis.binding.ActionLambda selectionCheck) {
        kind = 1;
        viewMatrix = action;
        boardRect = action2;
        nameView = selectionCheck;
    }

    public KifuItemHolder(KifuListClickHandler clickHandler) {
        kind = 0;
        viewMatrix = clickHandler;
    }

    /**
     * Transform role: matrices and point buffers are allocated once and reused by every mapping
     * call.
     */
    public KifuItemHolder(j6.g geometry) {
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
     * Provider role: the arguments stay unresolved until get().
     */
    public KifuItemHolder(va.a_2 lazy, va.a_2 lazy2, va.a_2 lazy3, b7.b source, va.a_2 lazy4, va.a_2 lazy5, va.a_2 lazy6) {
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
