package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.WinrateChart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J39: a tap on a point of the win-rate trend goes to that move of the record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrendChartTapTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /**
     * J39: the chart's last point is the record's last move; tapping it shows that move. A stone set
     * up between moves (AB) does not restart the move count.
     */
    @Test
    public void tappingTheLastPointOfTheTrendGoesToTheLastMove() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19]V[0.4];B[pd]V[0.7];W[dp]V[0.5];AB[jj];B[pp]V[0.6];W[dd]V[0.3])");
        GameController facade = game.gameFacade;
        assertEquals(0, facade.gameState.whitePlayer.getMoveNo());
        game.viewPager.setCurrentItem(1);
        TestDevice.idle();
        WinrateChart chart = game.segmentOfTrend.winrateChart;
        // The chart lays out its points when it draws, as on the screen before a finger reaches it.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        // At 90% of the width: inside the plot, whose right edge the axis labels move in.
        TestDevice.touch(chart, chart.getWidth() * 0.9f, chart.getHeight() / 2f);
        assertEquals("dd", facade.gameState.whitePlayer.getMoveValue());
    }
}
