package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J37: auto-play in analysis mode steps through the record at the interval chosen in its dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReviewAutoPlayTest {
    /** The auto-play interval (ms): each step's running time (real time) is taken off the next step's delay, so the interval outlasts a slow first step (386 ms on a loaded machine, 6 s under an emulated Arm JVM). */
    private static final int INTERVAL = 20000;
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private static void idle(long millis) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } catch (LinkageError | RuntimeException walled) {
            // the OK button's analytics event, after its work, stops at the native library (README)
        }
    }

    /** J37: from the first move the record plays itself to its end, one move per interval; the button stops it. */
    @Test
    public void autoPlayStepsThroughTheRecordAndStops() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp];B[pp];W[dd])");
        GameController facade = game.gameFacade;
        assertEquals(0, facade.gameState.whitePlayer.getMoveNo());

        TextToSpeech tts = TestDevice.speechOn();
        game.findViewById(R.id.auto_play).performClick();
        TestDevice.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) dialog.findViewById(R.id.interval_edit)).setNumber(INTERVAL);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        idle(INTERVAL);
        assertEquals(1, facade.gameState.whitePlayer.getMoveNo());
        assertEquals(game.getString(R.string.black) + ":Q,16", shadowOf(tts).getLastSpokenText()); // J28: each move played is spoken
        // while it plays, the button offers to pause
        ImageView button = game.findViewById(R.id.auto_play);
        assertEquals(R.drawable.icon_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        idle(INTERVAL);
        assertEquals(2, facade.gameState.whitePlayer.getMoveNo());
        assertEquals(game.getString(R.string.white) + ":D,4", shadowOf(tts).getLastSpokenText());

        game.findViewById(R.id.auto_play).performClick();
        idle(2 * INTERVAL);
        assertEquals(2, facade.gameState.whitePlayer.getMoveNo());
        assertFalse(facade.gameState.autoPlaying);
    }
}
