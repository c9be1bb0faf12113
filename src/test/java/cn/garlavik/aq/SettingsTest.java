/*
 * Checks that two settings take effect where they are used: turning the volume keys off stops them
 * stepping through an open record, and hiding the status bar on the "other" tab stores the choice,
 * shows it on its card and sets the screen to full screen. Each test agrees the terms, changes the
 * setting through the settings screen's own option dialog, then reads the stored preference and
 * its visible effect.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import java.util.ArrayList;
import app.prefs.PreferenceUtil;
import app.settings.SettingOptionListener;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.lib.go.board.BoardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J75: a setting chosen on the settings screen is stored and read where it is used. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void volumeKeysTurnedOffNoLongerStepThroughTheGame() throws Exception {
        // The game screen's start intent is taken here and used only after the setting has been
        // changed.
        Intent next = TestDevice.agreedStart();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Invoking the listener with a null view opens the option's list dialog just as tapping
        // its card would; kind 1 is the option this test reads back as KEY_MONITOR_VOLUME_KEY.
        new SettingOptionListener(settings.segmentOfFunction, 1).invoke(null);
        SettingsUseTest.pickRow(1); // "off"
        // The default of true makes this pass only if "off" was actually written.
        assertFalse(PreferenceUtil.prefs.getBoolean("KEY_MONITOR_VOLUME_KEY", true));

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp])");
        GameActivity game = controller.get();
        // Both moves are read, but the record opens at its start, so the board shows no stones
        // yet.
        assertEquals(2, game.gameFacade.gameState.blackPlayer.getMoveNos()); // the record is read, shown at its start
        BoardView board = game.findViewById(R.id.board);
        assertEquals(0, board.stones.size());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Draining the main looper lets any step the key posted run before the board is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        // Still no stones: the key press did not advance to the first move.
        assertEquals(0, board.stones.size());
    }

    /** J75: the status bar hidden on the "other" tab, reached by its tab title: stored, shown and applied to the screen. */
    @Test
    public void hidingTheStatusBarOnTheOtherTabMakesTheScreenFullScreen() throws Exception {
        TestDevice.agreedStart();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        // The tab is reached by the text of its title rather than by index, so the click lands on
        // the view a user would tap.
        settings.magicIndicator.findViewsWithText(titles, settings.getString(R.string.tab_title_other), View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "other" tab is the pager's third page, at index 2.
        assertEquals(2, settings.viewPager.getCurrentItem());

        settings.segmentOfOther.hideStatusBarCard.performClick();
        SettingsUseTest.pickRow(0); // "on"
        assertTrue(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
        // The card's value shows the "on" row's label.
        assertEquals("开", settings.segmentOfOther.hideStatusBarValue.getText().toString());
        // The full-screen bit must be set in the settings screen's own window flags, so the choice
        // applies at once.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
