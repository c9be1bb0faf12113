/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import java.util.Arrays;

/** The bar data sets a chart draws, and how wide a bar is in x units. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    /** Width of one bar in x units. */
    public void setBarWidth(float width) {
        barWidth = Math.max(0.01f, width);
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width in x units of one group: a bar of each set, each followed by barSpace, then groupSpace. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Sets the bars side by side: the n-th entry of every set goes into group n, which starts at
     * fromX + n * group width; each entry's x becomes the centre of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : getDataSets()) {
            groups = Math.max(groups, set.getEntries().size());
        }
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int n = 0; n < groups; n++) {
            float x = fromX + n * groupWidth + groupSpace / 2f;
            for (BarDataSet set : getDataSets()) {
                if (n < set.getEntries().size()) {
                    set.getEntries().get(n).setX(x + barSpace / 2f + barWidth / 2f);
                }
                x += barWidth + barSpace;
            }
        }
        notifyDataChanged();
    }
}
