package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import app.settings.SettingTextBinder;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.SplitView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J08: the game screen's split (portrait: board above, tabs below; landscape: side by side) and its handle;
 * the board over the whole split in play mode and back; full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SplitViewDragTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private SplitView open(Intent next) {
        controller = Robolectric.buildActivity(GameActivity.class, next).setup().visible();
        TestDevice.awaitServiceBound();
        TestDevice.idle();
        return controller.get().splitView;
    }

    /** Presses the handle and lets go dy further down. */
    private static void drag(SplitView split, float dy) {
        long t = SystemClock.uptimeMillis();
        float from = split.getHandle().getTop() + 2;
        float y = from + dy;
        split.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        split.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y, 0));
        split.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, y, 0));
        TestDevice.idle();
    }

    @Test
    public void draggingPastTheEndLeavesTheTabsTheirMinimum() {
        Intent next = TestDevice.agreedStart();
        SplitView split = open(next);
        drag(split, 100000);
        int min = split.getResources().getDimensionPixelSize(R.dimen.min_secondary_content_size);
        View tabs = controller.get().findViewById(R.id.secondary_content);
        assertEquals(min, tabs.getHeight());
        assertEquals(split.getMaxPrimaryContentSize(), split.getPrimaryContentSize());
        drag(split, -100000); // past the top: the board goes, the tabs take the split
        assertEquals(0, split.getPrimaryContentSize());
    }

    @Test
    public void theDraggedSizeIsKeptForTheNextOpening() {
        Intent next = TestDevice.agreedStart();
        SplitView split = open(next);
        int before = split.getPrimaryContentSize();
        drag(split, -100);
        int dragged = split.getPrimaryContentSize();
        assertEquals(before - 100, dragged);
        controller.pause().stop().destroy();

        assertEquals(dragged, open(next).getPrimaryContentSize());
    }

    @Test
    public void rotatingToLandscapeLeavesTheTabsTheirMinimum() {
        Intent next = TestDevice.agreedStart();
        SplitView split = open(next);
        GameActivity game = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(split.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        TestDevice.idle();
        GameActivity rotated = controller.get();
        assertSame(game, rotated); // the screen handles the rotation itself, keeping its game
        assertEquals(LinearLayout.HORIZONTAL, rotated.splitView.getOrientation()); // side by side
        assertEquals(rotated.secondaryContent, rotated.titleBar.getParent());
        int min = split.getResources().getDimensionPixelSize(R.dimen.min_secondary_content_size);
        assertEquals(min, controller.get().findViewById(R.id.secondary_content).getWidth());
    }

    @Test
    public void backAfterTheImmersiveButtonGivesTheSplitItsSizeAgain() {
        Intent next = TestDevice.agreedStart();
        SplitView split = open(next);
        int before = split.getPrimaryContentSize();
        controller.get().gameFacade.setDisplayMode(1);
        TestDevice.idle();
        TestDevice.touch(controller.get().findViewById(R.id.redo), 5, 5); // in play mode the next button turns the board immersive
        for (int i = 0; i < 10; i++) TestDevice.idle(); // the board's slide
        assertFalse(split.getCollapsed());
        assertTrue(split.getPrimaryContentSize() > before);

        controller.get().onBackPressed();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertTrue(split.getCollapsed());
        assertEquals(before, split.getPrimaryContentSize());
    }

    /** Leaving the board over the whole split by a double tap on it; a single tap leaves it there. */
    @Test
    public void aDoubleTapOnTheImmersiveBoardGivesTheSplitItsSizeAgain() {
        Intent next = TestDevice.agreedStart();
        SplitView split = open(next);
        int before = split.getPrimaryContentSize();
        controller.get().gameFacade.setDisplayMode(1);
        TestDevice.idle();
        TestDevice.touch(controller.get().findViewById(R.id.redo), 5, 5); // the board over the whole split
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertFalse(split.getCollapsed());

        View board = controller.get().findViewById(R.id.primary_content);
        board.performClick(); // one tap, past the double tap's wait: the board stays
        for (int i = 0; i < 5; i++) TestDevice.idle();
        assertFalse(split.getCollapsed());
        board.performClick();
        board.performClick();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertTrue(split.getCollapsed());
        assertEquals(before, split.getPrimaryContentSize());
    }

    @Test
    public void theHideStatusBarSettingMakesTheScreenFullScreen() {
        open(TestDevice.agreedStart());
        // The settings' "hide the status bar" choice, its first row ("on"), as its dialog hands it on.
        new SettingTextBinder(Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfOther, 0).invoke(0, "on");
        controller.pause().resume();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
