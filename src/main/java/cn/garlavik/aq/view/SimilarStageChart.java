/*
 * Draws grouped black and white bars showing, as percentages, how often each side's analysed moves
 * were rated best or fell in the top three. It gives one group for the whole list and one for each
 * of three stages of it. updateBars walks the public elements list, gets each node's BoardAnalysis
 * from SlipMoves.findMoveList, and tallies totals and hits per side and stage. It then replaces
 * the chart data with freshly built bar sets. The mirrored flag chooses best-move counts over
 * top-three counts, and callers must call updateBars again after changing elements or mirrored.
 */
package cn.garlavik.aq.view;

import com.github.mikephil.charting.charts.BarChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;

import app.hawkeye.BoardAnalysis;

import app.hawkeye2.SlipMoves;

import app.pager.AxisLabelFormatter;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import cn.garlavik.aq.lite.R;


import java.util.ArrayList;

public final class SimilarStageChart extends BarChart {

    /**
     * Nodes to tally. A node's position in this list, not its move number, decides its stage.
     */
    public final ArrayList<SgfNode> elements;

    /**
     * When true, bars show best-move percentages; when false, top-three percentages. It takes
     * effect only on the next updateBars.
     */
    public boolean mirrored;

    public SimilarStageChart(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        elements = new ArrayList<>();

        // Touch is off, so the bars cannot be dragged, zoomed or highlighted.
        setTouchEnabled(false);
        setBackgroundColor(Color.WHITE);
        getDescription().a = false;
        getLegend().a = false;

        XAxis xAxis = getXAxis();
        xAxis.a(13);
        xAxis.e = Color.BLACK;
        xAxis.G = XAxis.XAxisPosition.BOTTOM;
        xAxis.setDrawAxisLine(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setYOffset(2f);
        xAxis.j(1f);
        xAxis.k(4, false);
        xAxis.setValueFormatter(new AxisLabelFormatter(1));

        YAxis left = getAxisLeft();
        left.a(11);
        left.e = Color.BLACK;
        left.G = true;
        left.r = false;
        left.j(1f);
        left.i(0f);
        left.h(110);

        YAxis right = getAxisRight();
        right.a(11);
        right.e = Color.BLACK;
        right.G = true;
        right.r = false;
        right.j(1f);
        right.i(0f);
        right.h(110);

        setNoDataText(context.getString(R.string.empty_tip_of_chart));

        mirrored = false;

        // With elements still empty every total is zero, so this first pass draws eight bars of
        // height 0 rather than leaving the chart without data.
        updateBars();
    }

    public final void updateBars() {
        // Slot 0 covers the whole game; slots 1-3 split it at move indices 60 and 180
        int blackTotal[] = new int[4];
        int whiteTotal[] = new int[4];

        // For each slot and side, these count the analysed moves rated best and those in the top
        // three. They are the numerators over blackTotal and whiteTotal.
        int blackBestCount[] = new int[4];
        int blackTopCount[] = new int[4];
        int whiteBestCount[] = new int[4];
        int whiteTopCount[] = new int[4];

        int index = 0;
        for (SgfNode child : elements) {
            // curIndex advances for every node, including those without an analysis, so skipped
            // nodes still push later nodes toward later stages.
            int curIndex = index++;

            BoardAnalysis analysis = SlipMoves.findMoveList(child);

            if (analysis != null) {
                boolean isWhiteTurn = false;
                if (child instanceof SgfNode2) {
                    isWhiteTurn = ((SgfNode2) child).isWhiteTurn();
                } else if (child instanceof SgfGame) {
                    isWhiteTurn = (((SgfGame) child).getChildCount() > 0);
                }
                // state is 1 on black's turn and 0 on white's. A game root counts as white's turn
                // only when it has children.
                int state = isWhiteTurn ? 0 : 1;
                if (state != 0) {
                    // Each analysed move is counted in slot 0 and then again in exactly one stage
                    // slot below, so slot 0's total equals the sum of slots 1 to 3.
                    ++blackTotal[0];
                    if (analysis.blackIsBest) {
                        ++blackBestCount[0];
                    }
                    if (analysis.blackInTopThree) {
                        ++blackTopCount[0];
                    }
                } else {
                    ++whiteTotal[0];
                    if (analysis.whiteIsBest) {
                        ++whiteBestCount[0];
                    }
                    if (analysis.whiteInTopThree) {
                        ++whiteTopCount[0];
                    }
                }
                // Positions 0 to 59 go to slot 1, 60 to 179 to slot 2, and 180 onward to slot 3.
                if (curIndex < 60) {
                    if (state != 0) {
                        ++blackTotal[1];
                        if (analysis.blackIsBest) {
                            ++blackBestCount[1];
                        }
                        if (analysis.blackInTopThree) {
                            ++blackTopCount[1];
                        }
                    } else {
                        ++whiteTotal[1];
                        if (analysis.whiteIsBest) {
                            ++whiteBestCount[1];
                        }
                        if (analysis.whiteInTopThree) {
                            ++whiteTopCount[1];
                        }
                    }
                } else if (curIndex < 180) {
                    if (state != 0) {
                        ++blackTotal[2];
                        if (analysis.blackIsBest) {
                            ++blackBestCount[2];
                        }
                        if (analysis.blackInTopThree) {
                            ++blackTopCount[2];
                        }
                    } else {
                        ++whiteTotal[2];
                        if (analysis.whiteIsBest) {
                            ++whiteBestCount[2];
                        }
                        if (analysis.whiteInTopThree) {
                            ++whiteTopCount[2];
                        }
                    }
                } else {
                    if (state != 0) {
                        ++blackTotal[3];
                        if (analysis.blackIsBest) {
                            ++blackBestCount[3];
                        }
                        if (analysis.blackInTopThree) {
                            ++blackTopCount[3];
                        }
                    } else {
                        ++whiteTotal[3];
                        if (analysis.whiteIsBest) {
                            ++whiteBestCount[3];
                        }
                        if (analysis.whiteInTopThree) {
                            ++whiteTopCount[3];
                        }
                    }
                }
            }
        }

        ArrayList<BarEntry> valuesYAxis = new ArrayList<>();
        ArrayList<BarEntry> valuesYAxis2 = new ArrayList<>();
        // Each pass adds one black entry and one white entry at x = i, and a zero total yields 0
        // instead of dividing by zero. Example: 40 black moves in slot 1, 30 of them in the top
        // three, with mirrored false gives 30 / 40 = 0.75, plotted as 75.
        for (int i = 0; i < 4; ++i) {
            float f = 0;
            float f2 = 0;
            switch (i) {
                default:
                    break;
                case 0:
                    if (!mirrored) {
                        // The 1f factor forces float division; in int arithmetic 30 / 40 would
                        // truncate to 0.
                        f = blackTotal[0] == 0 ? 0 : blackTopCount[0] * 1f / blackTotal[0];
                    } else {
                        f = blackTotal[0] == 0 ? 0 : blackBestCount[0] * 1f / blackTotal[0];
                    }
                    valuesYAxis.add(new BarEntry(i, f * 100));
                    break;
                case 1:
                    if (mirrored) {
                        f = blackTotal[1] == 0 ? 0 : blackBestCount[1] * 1f / blackTotal[1];
                    } else {
                        f = blackTotal[1] == 0 ? 0 : blackTopCount[1] * 1f / blackTotal[1];
                    }
                    valuesYAxis.add(new BarEntry(i, f * 100));
                    break;
                case 2:
                    if (mirrored) {
                        f = blackTotal[2] == 0 ? 0 : blackBestCount[2] * 1f / blackTotal[2];
                    } else {
                        f = blackTotal[2] == 0 ? 0 : blackTopCount[2] * 1f / blackTotal[2];
                    }
                    valuesYAxis.add(new BarEntry(i, f * 100));
                    break;
                case 3:
                    if (mirrored) {
                        f = blackTotal[3] == 0 ? 0 : blackBestCount[3] * 1f / blackTotal[3];
                    } else {
                        f = blackTotal[3] == 0 ? 0 : blackTopCount[3] * 1f / blackTotal[3];
                    }
                    valuesYAxis.add(new BarEntry(i, f * 100));
                    break;
            }
            switch (i) {
                default:
                    break;
                case 0:
                    if (mirrored) {
                        f2 = whiteTotal[0] == 0 ? 0 : whiteBestCount[0] * 1f / whiteTotal[0];
                    } else {
                        f2 = whiteTotal[0] == 0 ? 0 : whiteTopCount[0] * 1f / whiteTotal[0];
                    }
                    valuesYAxis2.add(new BarEntry(i, f2 * 100));
                    break;
                case 1:
                    if (mirrored) {
                        f2 = whiteTotal[1] == 0 ? 0 : whiteBestCount[1] * 1f / whiteTotal[1];
                    } else {
                        f2 = whiteTotal[1] == 0 ? 0 : whiteTopCount[1] * 1f / whiteTotal[1];
                    }
                    valuesYAxis2.add(new BarEntry(i, f2 * 100));
                    break;
                case 2:
                    if (mirrored) {
                        f2 = whiteTotal[2] == 0 ? 0 : whiteBestCount[2] * 1f / whiteTotal[2];
                    } else {
                        f2 = whiteTotal[2] == 0 ? 0 : whiteTopCount[2] * 1f / whiteTotal[2];
                    }
                    valuesYAxis2.add(new BarEntry(i, f2 * 100));
                    break;
                case 3:
                    if (mirrored) {
                        f2 = whiteTotal[3] == 0 ? 0 : whiteBestCount[3] * 1f / whiteTotal[3];
                    } else {
                        f2 = whiteTotal[3] == 0 ? 0 : whiteTopCount[3] * 1f / whiteTotal[3];
                    }
                    valuesYAxis2.add(new BarEntry(i, f2 * 100));
                    break;
            }
        }

        // New data sets are built on every call and replace the previous data wholesale through
        // setData below.
        BarDataSet set1 = new BarDataSet(valuesYAxis, "Black");
        set1.setBarBorderWidth(0.75f);
        set1.f0(Color.rgb(0, 0, 0));
        set1.setHighLightAlpha(64);
        set1.setValueTextSize(14);

        BarDataSet set2 = new BarDataSet(valuesYAxis2, "White");
        set2.setBarBorderWidth(0.75f);
        set2.f0(Color.rgb(254, 254, 254));
        set2.setHighLightAlpha(64);
        set2.setValueTextSize(14);

        BarData data = new BarData(set1, set2);
        // With this bar width and the spaces passed below, each group is exactly 1 unit wide: 2 ×
        // (0.34 + 0.02) + 0.28 = 1.0.
        data.setBarWidth(0.34f);
        setData(data);
        getXAxis().i(0f);
        // The x range runs from 0 to four group widths, 4.0, so all four groups fit. Group width
        // is computed from the set data, so setData must come first. groupBars then lays the bars
        // out from 0 with the same spaces.
        getXAxis().h(0f + getBarData().getGroupWidth(0.28f, 0.02f) * 4);
        ((BarData) getData()).groupBars(0f, 0.28f, 0.02f);

        // notifyDataSetChanged recomputes axis limits and layout from the new data before
        // invalidate redraws.
        notifyDataSetChanged();
        invalidate();
    }
}
