/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws its data sets as lines against an x axis and a left and right y axis, with grid, limit
 * lines and legend; a tap selects the nearest entry (see {@link BarLineChartBase}).
 */
public class LineChart extends BarLineChartBase<LineData, LineDataSet> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSet(Canvas canvas, LineDataSet set, float[] xr, float[] yr) {
        List<? extends Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        for (int n = 0; n < entries.size(); n++) {
            Entry entry = entries.get(n);
            float x = px(entry.getX(), xr);
            float y = py(entry.getY(), yr);
            if (n == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        stroke(set.getColor(), dp(set.getLineWidthDp()), set.G);
        canvas.drawPath(path, paint);
        if (set.I) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getCircleColor());
            for (Entry entry : entries) {
                canvas.drawCircle(px(entry.getX(), xr), py(entry.getY(), yr), dp(3), paint);
            }
        }
        if (set.J) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getColor());
            paint.setTextSize(sp(set.getValueTextSizeDp()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry entry : entries) {
                canvas.drawText(valueText(set, entry.getY()), px(entry.getX(), xr), py(entry.getY(), yr) - dp(5), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
