/*
 * Checks the first-start privacy dialog that the splash shows. Back leaves it up, agreeing leads
 * to the game screen with an empty board, refusing finishes the splash, and the policy link in its
 * text opens a web page. Each test builds its own splash after prepare() has cleared the stored
 * preferences, which is what makes the dialog appear.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.splash.SplashActivity;
import cn.garlavik.aq.module.web.WebViewActivity;
import cn.garlavik.lib.go.board.BoardView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start (J01-J03): the privacy dialog on first start; agreeing leads to the board, refusing closes; its terms open (J76). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void firstStart() {
        // Without clearing preferences before each test, an agreement stored by an earlier test
        // would keep the dialog from showing.
        TestDevice.prepare();
    }

    @Test
    public void agreeingToPrivacyLeadsToTheGameScreenWithAnEmptyBoard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.onBackPressed(); // the terms must be answered: back does not put them away
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.agree).performClick();
        // Two seconds of looper time let the splash's posted work run, including its start of the
        // next screen; asking for the started activity before that could give null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        // The game screen is built from the very intent the splash fired, so it starts as a real
        // launch would hand it over.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.findViewById(R.id.board) instanceof BoardView);
        assertTrue(game.gameFacade.gameState.board.isEmptyBoard());
        assertFalse(game.isFinishing());
        controller.destroy();
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.deny).performClick();
        // Deny finishes the splash at once, with no looper time needed.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void thePrivacyPolicyOpensFromThePrivacyDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.description);
        Spanned text = (Spanned) description.getText();
        // Finds the clickable span at the place where the policy's own string appears in the
        // description. If that string were absent, indexOf would give -1 and getSpans an empty
        // array, and the test would fail with an exception rather than an assertion.
        int at = text.toString().indexOf(splash.getString(R.string.privacy_policy));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(description);

        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("privacy"));
    }
}
