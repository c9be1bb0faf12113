package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.splash.SplashActivity;
import cn.garlavik.lib.go.board.BoardView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start (J01-J03): the privacy dialog on first start; agreeing leads to the board, refusing closes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void firstStart() {
        TestDevice.prepare();
    }

    @Test
    public void agreeingToPrivacyLeadsToTheGameScreenWithAnEmptyBoard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.findViewById(R.id.board) instanceof BoardView);
        assertTrue(game.gameFacade.gameState.board.isEmptyBoard());
        assertFalse(game.isFinishing());
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.deny).performClick();
        assertTrue(splash.isFinishing());
    }
}
