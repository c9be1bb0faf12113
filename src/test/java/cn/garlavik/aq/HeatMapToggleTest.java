package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import android.view.View;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J36: the toolbar's eye button hides the heat map of the candidates and shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HeatMapToggleTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** J36: shown at first; the eye hides it, a second tap brings it back. */
    @Test
    public void theEyeButtonHidesAndShowsTheHeatMap() {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        View heatMap = game.findViewById(R.id.heat_map);
        assertEquals(View.VISIBLE, heatMap.getVisibility());
        game.findViewById(R.id.eye).performClick();
        TestDevice.idle();
        assertEquals(View.GONE, heatMap.getVisibility());
        game.findViewById(R.id.eye).performClick();
        TestDevice.idle();
        assertEquals(View.VISIBLE, heatMap.getVisibility());
    }
}
