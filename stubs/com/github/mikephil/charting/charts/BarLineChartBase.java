/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Locale;

/**
 * What line and bar charts share: an x axis and a left and right y axis with grid, labels and
 * limit lines, a legend, and touch. A tap (or a drag, if enabled) highlights the nearest entry and
 * reports it to the listener; dragging pans and pinching zooms when enabled. Subclasses draw the
 * data sets themselves.
 */
public abstract class BarLineChartBase<D extends ChartData<S>, S extends DataSet> extends View {
    /**
     * This stub keeps the description but never draws it, unlike MPAndroidChart, which paints the
     * description text in the bottom-right corner of the chart while the description is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected final RectF content = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    private D data;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean highlightPerDrag = true;
    private boolean highlightPerTap = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    protected Entry highlighted;
    protected S highlightedSet;
    /** Visible part of the full range, as fractions 0..1 of x and y. */
    private float vx0 = 0f, vx1 = 1f, vy0 = 0f, vy1 = 1f;

    protected BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub handles only taps and scrolls. It has no double-tap zoom and no fling
        // deceleration, which MPAndroidChart turns on by default.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTap) {
                    highlightAt(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                // In this stub a drag always highlights while per-drag highlighting is on, even on
                // a zoomed chart, so such a chart cannot be panned. MPAndroidChart pans a zoomed
                // or moved chart and highlights per drag only when the chart is fully zoomed out.
                if (highlightPerDrag) {
                    highlightAt(e.getX(), e.getY());
                } else if (dragEnabled) {
                    pan(dx, dy);
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** With pinch zoom a pinch zooms both axes; without it only the x axis. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Shown while the chart has no entries. */
    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(D data) {
        this.data = data;
        highlighted = null;
        highlightedSet = null;
        invalidate();
    }

    public D getData() {
        return data;
    }

    /** Drops the data and the highlight; the chart shows its no-data text until new data is set. */
    public void clear() {
        setData(null);
    }

    /** Takes in changed entries: recomputes the bounds, drops a highlight whose entry is gone, redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        if (highlighted != null && (highlightedSet == null || !highlightedSet.getEntries().contains(highlighted))) {
            highlighted = null;
            highlightedSet = null;
        }
        invalidate();
    }

    /**
     * Highlights the entry of the dataSetIndex-th set nearest to x, as the code marks the current
     * point; unlike a tap, the listener is not told. An index without such a set clears the highlight.
     */
    public void highlightValue(float x, int dataSetIndex) {
        // This stub never tells the listener from here, unlike MPAndroidChart, whose
        // highlightValue(x, dataSetIndex) passes the new highlight to the selection listener.
        highlighted = null;
        highlightedSet = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            S set = data.getDataSets().get(dataSetIndex);
            float bestDistance = Float.MAX_VALUE;
            for (Entry entry : set.getEntries()) {
                float distance = Math.abs(entry.getX() - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    highlighted = entry;
                    highlightedSet = set;
                }
            }
        }
        invalidate();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleGestures.onTouchEvent(event);
        }
        boolean zoomed = vx1 - vx0 < 1f || vy1 - vy0 < 1f;
        if (getParent() != null && (zoomed || highlightPerDrag || event.getPointerCount() > 1)) {
            // Keeps a pager around the chart from taking the drag away.
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return gestures.onTouchEvent(event) || scaleGestures.isInProgress();
    }

    private void pan(float dx, float dy) {
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float sx = dx / content.width() * (vx1 - vx0);
        float sy = -dy / content.height() * (vy1 - vy0);
        float nx0 = clamp(vx0 + sx, 0f, 1f - (vx1 - vx0));
        float ny0 = clamp(vy0 + sy, 0f, 1f - (vy1 - vy0));
        vx1 += nx0 - vx0;
        vx0 = nx0;
        vy1 += ny0 - vy0;
        vy0 = ny0;
        invalidate();
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float fx = vx0 + (focusX - content.left) / content.width() * (vx1 - vx0);
        // The visible width never goes below 2% of the full range, so zooming stops at 50 times.
        // MPAndroidChart sets no maximum scale by default.
        float wx = clamp((vx1 - vx0) / factor, 0.02f, 1f);
        vx0 = clamp(fx - (fx - vx0) * wx / (vx1 - vx0), 0f, 1f - wx);
        vx1 = vx0 + wx;
        // Without pinch zoom this stub never scales y. MPAndroidChart then zooms x or y alone,
        // depending on whether the pinch spreads wider or taller.
        if (pinchZoom) {
            float fy = vy0 + (content.bottom - focusY) / content.height() * (vy1 - vy0);
            float wy = clamp((vy1 - vy0) / factor, 0.02f, 1f);
            vy0 = clamp(fy - (fy - vy0) * wy / (vy1 - vy0), 0f, 1f - wy);
            vy1 = vy0 + wy;
        }
        invalidate();
    }

    /** Highlights the entry nearest to the touch among the highlightable sets and reports it. */
    private void highlightAt(float touchX, float touchY) {
        // This stub picks the nearest entry anywhere in the content area, however far it is from
        // the touch. MPAndroidChart ignores a tap beyond its maximum highlight distance and clears
        // the highlight when the highlighted entry is tapped again.
        Entry best = null;
        S bestSet = null;
        float bestDistance = Float.MAX_VALUE;
        if (content.contains(touchX, touchY)) {
            float[] xr = xRange();
            for (S set : data.getDataSets()) {
                if (!set.j) {
                    continue;
                }
                float[] yr = yRange(axisFor(set));
                for (Entry entry : set.getEntries()) {
                    float dx = Math.abs(px(entry.getX(), xr) - touchX);
                    float dy = Math.abs(py(entry.getY(), yr) - touchY);
                    float distance = dx * 1000f + dy;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = entry;
                        bestSet = set;
                    }
                }
            }
        }
        highlighted = best;
        highlightedSet = bestSet;
        invalidate();
        // When no entry was found, this stub calls onValueSelected(null), whereas MPAndroidChart
        // calls onNothingSelected.
        if (listener != null) {
            listener.onValueSelected(best);
        }
    }

    // ---- ranges and mapping ----

    private boolean hasEntries() {
        return data != null && !data.isEmpty();
    }

    protected YAxis axisFor(S set) {
        return set.d == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /** The x bounds of the data, {min, max}. */
    protected float[] dataXBounds(D data) {
        return new float[]{data.getXMin(), data.getXMax()};
    }

    /** The y bounds of the sets plotted against this axis, {min, max}. */
    protected float[] dataYBounds(D data, YAxis.AxisDependency axis) {
        return new float[]{data.getYMin(axis), data.getYMax(axis)};
    }

    /** Full x range, then the visible part of it. */
    protected float[] xRange() {
        float[] bounds = dataXBounds(data);
        return visible(xAxis, bounds[0], bounds[1], vx0, vx1);
    }

    protected float[] yRange(YAxis axis) {
        float[] bounds = dataYBounds(data, axis == axisRight ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT);
        return visible(axis, bounds[0], bounds[1], vy0, vy1);
    }

    private static float[] visible(AxisBase axis, float dataMin, float dataMax, float f0, float f1) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        axis.calculate(dataMin, dataMax);
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        if (!(max > min)) {
            max = min + 1f;
        }
        return new float[]{min + (max - min) * f0, min + (max - min) * f1};
    }

    protected float px(float x, float[] range) {
        return content.left + (x - range[0]) / (range[1] - range[0]) * content.width();
    }

    protected float py(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sets read live lists: take in what changed since the last frame.
        if (data != null) {
            // Because this stub recomputes the bounds on every frame, changed entries appear
            // without any call. MPAndroidChart keeps the bounds it computed until
            // notifyDataSetChanged is called again.
            data.notifyDataChanged();
        }
        if (!hasEntries()) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] xr = xRange();
        float[] leftRange = yRange(axisLeft);
        float[] rightRange = yRange(axisRight);
        layoutContent(leftRange, rightRange);

        drawXAxis(canvas, xr);
        drawYAxis(canvas, axisLeft, leftRange, true);
        drawYAxis(canvas, axisRight, rightRange, false);

        canvas.save();
        canvas.clipRect(content);
        for (S set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            drawSet(canvas, set, xr, yRange(axisFor(set)));
        }
        if (highlighted != null && highlightedSet != null) {
            drawHighlight(canvas, highlightedSet, highlighted, xr, yRange(axisFor(highlightedSet)));
        }
        canvas.restore();

        if (legend.a) {
            drawLegend(canvas);
        }
    }

    private void layoutContent(float[] leftRange, float[] rightRange) {
        float pad = dp(4);
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (axisLeft.a) {
            left += labelWidth(axisLeft, leftRange) + pad;
        }
        if (axisRight.a) {
            right -= labelWidth(axisRight, rightRange) + pad;
        }
        if (xAxis.a) {
            float labelHeight = sp(xAxis.getTextSizeDp()) + dp(xAxis.getYOffsetDp());
            if (xAxis.G == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }
        if (legend.a) {
            bottom -= sp(legend.getTextSizeDp()) + pad * 2;
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float labelWidth(AxisBase axis, float[] range) {
        text(axis);
        float width = 0f;
        for (float value : axis.labelValues(range[0], range[1])) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(value, format(value))));
        }
        return width;
    }

    private void drawXAxis(Canvas canvas, float[] xr) {
        float[] values = xAxis.labelValues(xr[0], xr[1]);
        if (xAxis.r) {
            stroke(xAxis.g, dp(1), xAxis.getGridDash());
            for (float value : values) {
                float x = px(value, xr);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        drawLimitLines(canvas, xAxis, xr, true);
        if (xAxis.isDrawAxisLineEnabled()) {
            stroke(xAxis.e, dp(1), null);
            float edge = xAxis.G == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, edge, content.right, edge, paint);
        }
        if (!xAxis.a) {
            return;
        }
        text(xAxis);
        float y = xAxis.G == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(xAxis.getYOffsetDp()) + paint.getTextSize()
                : content.top - dp(xAxis.getYOffsetDp());
        for (int n = 0; n < values.length; n++) {
            float value = values[n];
            String label = xAxis.getFormattedLabel(value, format(value));
            float x = px(value, xr);
            if (xAxis.isCenterAxisLabelsEnabled()) {
                // The label names the interval up to the next label value (or the end of the range).
                float next = n + 1 < values.length ? values[n + 1] : xr[1];
                if (!(next > value)) {
                    continue;
                }
                x = (x + px(next, xr)) / 2;
            }
            float half = paint.measureText(label) / 2;
            if (xAxis.F) {
                x = clamp(x, content.left + half, content.right - half);
            }
            canvas.drawText(label, x - half, y, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean onLeft) {
        float[] values = axis.labelValues(range[0], range[1]);
        if (axis.r) {
            stroke(axis.g, dp(1), axis.getGridDash());
            for (float value : values) {
                float y = py(value, range);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (axis.G && range[0] <= 0f && range[1] >= 0f) {
            stroke(axis.e, dp(1), null);
            float y = py(0f, range);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        drawLimitLines(canvas, axis, range, false);
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.e, dp(1), null);
            float edge = onLeft ? content.left : content.right;
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
        if (!axis.a) {
            return;
        }
        text(axis);
        for (float value : values) {
            String label = axis.getFormattedLabel(value, format(value));
            float y = py(value, range) + paint.getTextSize() / 3;
            float x = onLeft ? content.left - dp(4) - paint.measureText(label) : content.right + dp(4);
            canvas.drawText(label, x, y, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, float[] range, boolean vertical) {
        for (LimitLine line : axis.getLimitLines()) {
            stroke(line.h, dp(line.getLineWidthDp()), null);
            if (vertical) {
                float x = px(line.getLimit(), range);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            } else {
                float y = py(line.getLimit(), range);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            String label = line.getLabel();
            if (label != null && !label.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(sp(10));
                float x = vertical ? px(line.getLimit(), range) + dp(2) : content.right - paint.measureText(label) - dp(2);
                float y = vertical ? content.top + paint.getTextSize() : py(line.getLimit(), range) - dp(2);
                canvas.drawText(label, x, y, paint);
            }
        }
    }

    /** Draws one data set inside the content area. */
    protected abstract void drawSet(Canvas canvas, S set, float[] xr, float[] yr);

    /** Marks the highlighted entry: a cross-hair through it in the set's highlight colour. */
    protected void drawHighlight(Canvas canvas, S set, Entry entry, float[] xr, float[] yr) {
        float x = px(entry.getX(), xr);
        float y = py(entry.getY(), yr);
        stroke(set.t, dp(1), null);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
    }

    private void drawLegend(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(sp(legend.getTextSizeDp()));
        float box = paint.getTextSize() * 0.8f;
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - dp(4);
        for (S set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + dp(4);
            paint.setColor(legend.e);
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(12);
        }
    }

    protected void stroke(int color, float width, PathEffect effect) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    private void text(ComponentBase component) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(component.e);
        paint.setTextSize(sp(component.getTextSizeDp()));
    }

    /** The text written for an entry's value: through the set's formatter, else as a plain number. */
    protected static String valueText(DataSet set, float value) {
        return set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : format(value);
    }

    protected static String format(float value) {
        if (Math.abs(value - Math.round(value)) < 1e-3f) {
            return Integer.toString(Math.round(value));
        }
        String text = String.format(Locale.ROOT, "%.2f", value);
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    protected static float clamp(float value, float min, float max) {
        return max < min ? min : Math.max(min, Math.min(value, max));
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
