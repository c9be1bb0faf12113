/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws its data sets as bars rising from 0 (each bar as wide as the data's bar width, centred on
 * its entry's x), with their values above them, against the axes of {@link BarLineChartBase}.
 */
public class BarChart extends BarLineChartBase<BarData, BarDataSet> {
    private final RectF bar = new RectF();
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar at each end, so the outer bars are drawn whole. */
    public void setFitBars(boolean fit) {
        fitBars = fit;
        invalidate();
    }

    public BarData getBarData() {
        return getData();
    }

    @Override
    protected float[] dataXBounds(BarData data) {
        float[] bounds = super.dataXBounds(data);
        if (fitBars && bounds[0] <= bounds[1]) {
            bounds[0] -= data.getBarWidth() / 2f;
            bounds[1] += data.getBarWidth() / 2f;
        }
        return bounds;
    }

    /** Bars rise from 0, so 0 is always in the y range. */
    @Override
    protected float[] dataYBounds(BarData data, YAxis.AxisDependency axis) {
        float[] bounds = super.dataYBounds(data, axis);
        if (bounds[0] <= bounds[1]) {
            bounds[0] = Math.min(bounds[0], 0f);
            bounds[1] = Math.max(bounds[1], 0f);
        }
        return bounds;
    }

    @Override
    protected void drawSet(Canvas canvas, BarDataSet set, float[] xr, float[] yr) {
        float half = getData().getBarWidth() / 2f;
        for (Entry entry : set.getEntries()) {
            barRect(entry, half, xr, yr);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(bar, paint);
            if (set.getBarBorderWidthDp() > 0f) {
                stroke(set.getBarBorderColor(), dp(set.getBarBorderWidthDp()), null);
                canvas.drawRect(bar, paint);
            }
        }
        if (set.J) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(sp(set.getValueTextSizeDp()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry entry : set.getEntries()) {
                barRect(entry, half, xr, yr);
                float y = entry.getY() >= 0 ? bar.top - dp(3) : bar.bottom + paint.getTextSize();
                canvas.drawText(valueText(set, entry.getY()), bar.centerX(), y, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** A highlighted bar is shaded with black at the set's highlight opacity. */
    @Override
    protected void drawHighlight(Canvas canvas, BarDataSet set, Entry entry, float[] xr, float[] yr) {
        barRect(entry, getData().getBarWidth() / 2f, xr, yr);
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
        canvas.drawRect(bar, paint);
    }

    private void barRect(Entry entry, float half, float[] xr, float[] yr) {
        float zero = py(0f, yr);
        float top = py(entry.getY(), yr);
        bar.set(px(entry.getX() - half, xr), Math.min(zero, top), px(entry.getX() + half, xr), Math.max(zero, top));
    }
}
