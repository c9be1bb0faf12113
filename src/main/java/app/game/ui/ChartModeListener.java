/*
 * Reacts to radio-button changes for the trend panel's two charts, the winrate chart and the lead
 * chart held by a TrendFragment. The mode fixed at construction picks the behaviour: mode 0
 * chooses which color's series are drawn inside both charts, and any other mode chooses which
 * single chart is on screen. Both chart fields are read from the fragment on each change, so the
 * fragment must have set them before the first check event arrives. A null field ends the call
 * with Kotlin's UninitializedPropertyAccessException.
 */
package app.game.ui;

import android.view.View;
import android.widget.RadioGroup;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.LeadChart;
import cn.garlavik.aq.view.WinrateChart;
import kotlin.jvm.internal.Intrinsics;

public final class ChartModeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set by the creator; 0 selects series toggling and every other value selects chart switching.
     */
    public final int mode;

    public final TrendFragment panel;

    public ChartModeListener(TrendFragment panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked radio button, compared against ids from R.id.
        switch (mode) {
            // mode 0 toggles the series per color, other modes switch between the charts
            case 0: {
                // Black shows only the black curves in both charts. The winrate chart is handled
                // first, so a missing lead chart leaves the winrate change already applied.
                if (i == R.id.black) {
                    WinrateChart winrateChart = panel.winrateChart;
                    if (winrateChart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                        throw null;
                    } else {
                        winrateChart.blackSeries.setVisible(true);
                        winrateChart.whiteSeries.setVisible(false);
                        // invalidate() asks the view to redraw, so the changed series visibility
                        // actually appears on screen.
                        winrateChart.invalidate();
                        LeadChart lineChart = panel.leadChart;
                        if (lineChart == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                            throw null;
                        } else {
                            lineChart.blackLead.setVisible(true);
                            lineChart.whiteLead.setVisible(false);
                            lineChart.invalidate();
                            // Each branch of case 0 returns here, which keeps mode 0 from falling
                            // through into the chart-switching default.
                            return;
                        }
                    }
                } else if (i == R.id.white) {
                    WinrateChart lineChart2 = panel.winrateChart;
                    if (lineChart2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                        throw null;
                    } else {
                        lineChart2.blackSeries.setVisible(false);
                        lineChart2.whiteSeries.setVisible(true);
                        lineChart2.invalidate();
                        LeadChart lineChart = panel.leadChart;
                        if (lineChart == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                            throw null;
                        } else {
                            lineChart.blackLead.setVisible(false);
                            lineChart.whiteLead.setVisible(true);
                            lineChart.invalidate();
                            return;
                        }
                    }
                } else {
                    // Any id other than black or white shows both colors in each chart.
                    WinrateChart lineChart3 = panel.winrateChart;
                    if (lineChart3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                        throw null;
                    } else {
                        lineChart3.blackSeries.setVisible(true);
                        lineChart3.whiteSeries.setVisible(true);
                        lineChart3.invalidate();
                        LeadChart lineChart = panel.leadChart;
                        if (lineChart == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                            throw null;
                        } else {
                            lineChart.blackLead.setVisible(true);
                            lineChart.whiteLead.setVisible(true);
                            lineChart.invalidate();
                            return;
                        }
                    }
                }
            }
            default: {
                View winrateView = panel.winrateChart;
                if (winrateView != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE. A chart stays visible only when its
                    // own button is checked, so an id matching neither button hides both charts.
                    if (i == R.id.winrate) winrateView.setVisibility(0);
                    else winrateView.setVisibility(8);
                    View lineChart = panel.leadChart;
                    if (lineChart != null) {
                        if (i == R.id.lead) lineChart.setVisibility(0);
                        else lineChart.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                    throw null;
                }
            }
        }
    }
}
