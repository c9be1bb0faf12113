package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PreferenceUtil;
import app.prefs.TtsManager;
import app.settings.SettingOptionSelector;
import app.ui.TtsSpeaker;
import audio.SoundPlayer;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.aq.view.LeadChart;
import cn.garlavik.aq.view.WinrateChart;
import cn.garlavik.lib.go.board.BoardView;
import com.github.mikephil.charting.data.Entry;
import game.go.Intersection;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Edge branches of the game screen's jobs (J20, J28, J39, J41), driven through the started screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameScreenEdgeTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private void start() {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
    }

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** Plays at (x, y) the default way: tap once to mark the point, tap it again to place. */
    private void play(int x, int y) {
        TestDevice.play(game, x, y);
    }

    /** J10/J28: a move that takes a chain of three stones empties their points and plays the larger capture sound; two stones taken play the smaller one; with the sound off none. */
    @Test
    public void takingThreeStonesPlaysTheLargerCaptureSound() {
        start();
        play(18, 1); play(18, 0); play(17, 1); play(17, 0); play(16, 0); // black takes two
        ShadowSoundPool pool = shadowOf(SoundPlayer.instance.pool);
        pool.notifyResourceLoaded(R.raw.take_less, true);
        assertTrue(pool.wasResourcePlayed(R.raw.take_less));
        play(0, 0); play(0, 1); play(1, 0); play(1, 1); play(2, 0); play(2, 1); play(9, 9);
        play(3, 0);
        assertEquals(2 + 3, game.gameFacade.getBlackCaptures());
        for (int x = 0; x < 3; x++) {
            assertEquals(0, game.gameFacade.gameState.board.colorAt(new Intersection(x, 0)));
        }
        pool.notifyResourceLoaded(R.raw.take_more, true);
        assertTrue(pool.wasResourcePlayed(R.raw.take_more));
        // With the sound setting off ("无", its first row), stepping onto the capture again plays no capture sound,
        new SettingOptionSelector(Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfUI, 1).invoke(0, "无");
        pool.clearPlayed();
        TestDevice.touch(game.findViewById(R.id.undo), 5, 5);
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        pool.notifyResourceLoaded(R.raw.take_more, true);
        assertFalse(pool.wasResourcePlayed(R.raw.take_more));
        play(4, 0); play(10, 10); play(3, 1); play(10, 11); play(2, 0); // nor does white taking (3, 0) by touch
        assertEquals(1, game.gameFacade.getWhiteCaptures());
        pool.notifyResourceLoaded(R.raw.take_less, true);
        assertFalse(pool.wasResourcePlayed(R.raw.take_less));
    }

    /** J28: with speech on, a pass is spoken as the side and the word for pass. */
    @Test
    public void aPassIsSpoken() {
        start();
        TextToSpeech tts = TestDevice.speechOn();
        game.findViewById(R.id.pass).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(game.getString(R.string.black) + ":" + game.getString(R.string.pass), shadowOf(tts).getLastSpokenText());
    }

    /** J20: tapping a node on the tree's second row goes to that move of the side branch (one that reaches past the main line). */
    @Test
    public void tappingANodeOfASideBranchGoesToIt() throws Exception {
        start();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp](;B[pp])(;B[dd];W[dq];B[qq]))");
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(1).findViewById(R.id.row);
        row.getChildAt(5).performClick();
        TestDevice.idle();
        assertEquals("qq", game.gameFacade.gameState.whitePlayer.getMoveValue());
        assertTrue(((BoardView) game.findViewById(R.id.board)).stones.containsKey(new Intersection(3, 3)));
    }

    /** J20: after steps the tree scrolls its current column into view; a tap on the last move's node, where it is drawn, goes to it. */
    @Test
    public void theTreeScrollsToTheCurrentMoveAndATapOnItsNodeGoesThere() throws Exception {
        start();
        StringBuilder sgf = new StringBuilder("(;GM[1]SZ[19]");
        for (int k = 0; k < 30; k++) {
            sgf.append(k % 2 == 0 ? ";B[" : ";W[").append((char) ('a' + 2 * (k % 10))).append((char) ('a' + 2 * (k / 10))).append(']');
        }
        TestDevice.openRecord(controller, sgf.append(')').toString());
        TestDevice.touch(game.findViewById(R.id.last), 5, 5);
        TestDevice.touch(game.findViewById(R.id.undo), 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tree's scroll settles
        assertEquals(29, game.gameFacade.gameState.whitePlayer.getMoveNo());
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row);
        View node = row.getChildAt(30);
        int[] at = new int[2];
        node.getLocationInWindow(at);
        TestDevice.touch(node.getRootView(), at[0] + node.getWidth() / 2f, at[1] + node.getHeight() / 2f);
        assertEquals(30, game.gameFacade.gameState.whitePlayer.getMoveNo());
    }

    /** J39: a pass keeps its place on the trend, a stored rate is drawn at its value (0 too) and a move without one at 50. */
    @Test
    public void aPassAndAMoveWithoutARateKeepTheirPlacesOnTheTrend() throws Exception {
        start();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd]V[0.7];W[];B[pp];W[dd]V[0])");
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        WinrateChart chart = game.segmentOfTrend.winrateChart;
        Entry pass = (Entry) chart.whiteValues.get(1);
        Entry unrated = (Entry) chart.blackValues.get(2);
        assertEquals(2f, pass.getX(), 0f);
        assertEquals(3f, unrated.getX(), 0f);
        assertEquals(50f, unrated.getY(), 0f);
        assertEquals(70f, ((Entry) chart.blackValues.get(1)).getY(), 0.01f);
        assertEquals(0f, ((Entry) chart.whiteValues.get(2)).getY(), 0f);
    }

    /** J39: the lead chart draws black's and white's stored leads at their values, white's below 0. */
    @Test
    public void storedLeadsAreDrawnWithTheirSigns() throws Exception {
        start();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd]L[2.5];W[dp]L[-3.5])");
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        LeadChart chart = game.segmentOfTrend.leadChart;
        assertEquals(2.5f, ((Entry) chart.blackEntries.get(1)).getY(), 0.01f);
        assertEquals(-3.5f, ((Entry) chart.whiteEntries.get(1)).getY(), 0.01f);
    }
}
