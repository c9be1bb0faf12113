package cn.garlavik.aq.module.variation;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J23: the variation board with the OK-button way of placing stones (the screen is opened as
 * AppUtils.startVariation opens it, whose analytics event first needs the native library).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VariationOkTest {

    @Test
    public void theOkButtonPlacesTheMarkedMove() {
        TestDevice.prepare();
        PreferenceUtil.putInt(2, "KEY_INPUT_METHOD");
        SgfGame game = AppUtils.Companion.createDefaultGame();
        VariationActivity.Companion.setGameCollection(game);
        VariationActivity.Companion.setRootNode(game.root);
        ActivityController<VariationActivity> controller = Robolectric.buildActivity(VariationActivity.class).setup();
        BoardView board = controller.get().findViewById(R.id.board);
        float at = board.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at, at, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at, at, 0));
        TestDevice.idle();
        assertEquals(0, board.stones.size());
        controller.get().findViewById(R.id.ok).performClick();
        TestDevice.idle();
        assertEquals(1, board.stones.size());
        controller.destroy();
    }
}
