/*
 * Starts the game screen under Robolectric, takes its trend fragment, and flips radio buttons in
 * the tab's two button rows to check which chart and which series are visible afterwards. Each
 * test calls trendTab first, because it builds the activity and fills the trend field that the
 * assertions read. The check helper then selects a button by its position in a row and idles the
 * main thread before the assertions look at the charts.
 */
package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J39: the trend tab's two button rows pick the chart (win rate or lead) and the side shown. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartFilterTest {
    private ActivityController<GameActivity> controller;
    private TrendFragment trend;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** The trend tab of the started game screen. */
    private View trendTab() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        trend = controller.get().segmentOfTrend;
        // The tab is taken as the win rate chart's parent, so the two button rows are looked up
        // among that view's descendants.
        return (View) trend.winrateChart.getParent();
    }

    /**
     * The index counts from 0 in the row's child order, and a child that is not a RadioButton
     * fails the cast. Checking the button fires the group's listener, and the idle runs the queued
     * work before the caller reads the charts.
     */
    private static void check(View tab, int group, int index) {
        ((RadioButton) ((RadioGroup) tab.findViewById(group)).getChildAt(index)).setChecked(true);
        TestDevice.idle();
    }

    @Test
    public void theLeadButtonShowsTheLeadChartInPlaceOfTheWinRate() {
        View tab = trendTab();
        check(tab, R.id.data_filter, 1); // 目差
        assertEquals(View.VISIBLE, trend.leadChart.getVisibility());
        assertEquals(View.GONE, trend.winrateChart.getVisibility());
    }

    @Test
    public void theBlackButtonShowsOnlyBlacksSeries() {
        View tab = trendTab();
        check(tab, R.id.color_filter, 1); // 黑
        assertTrue(trend.winrateChart.blackSeries.isVisible());
        assertFalse(trend.winrateChart.whiteSeries.isVisible());
        assertFalse(trend.leadChart.whiteLead.isVisible());
        // The same row is switched from black to white without resetting, so this also covers
        // moving straight from one side to the other.
        check(tab, R.id.color_filter, 2); // 白
        assertFalse(trend.winrateChart.blackSeries.isVisible());
        assertTrue(trend.leadChart.whiteLead.isVisible());
        // Index 0 is the first button, and selecting it must bring back both series after the
        // white-only view.
        check(tab, R.id.color_filter, 0); // 全部: both sides again
        assertTrue(trend.winrateChart.blackSeries.isVisible() && trend.winrateChart.whiteSeries.isVisible());
    }
}
