package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.GuessNextActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J60: the guess screen's level list offers the guess server's problem sets, one entry each:
 * simple, medium and complex (ProPredictManager's levels 0, 1 and 2); with nothing stored the
 * medium one is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessLevelTest {

    @Test
    public void eachLevelOfTheListIsItsOwnProblemSet() {
        TestDevice.prepare();
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class).setup().get();
        Spinner levels = guess.findViewById(R.id.next_level);
        assertEquals("simple, medium, complex", 3, levels.getAdapter().getCount());
        assertEquals("the medium set", 1, levels.getSelectedItemPosition());
    }
}
