package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Intersection;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J65/J66: the photo's position mended on the edit tab (a missed stone added, a wrong one erased) is the one handed to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCountEditTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Two finger presses on the board point (x, y): the first marks it, the second commits the edit. */
    private static void edit(BoardView board, int x, int y) throws InterruptedException {
        float[] at = {-1, -1};
        for (int p = 0; p < board.getWidth(); p++) {
            Intersection i = board.getIntersectionAt(p, p);
            if (i.x == x && at[0] < 0) at[0] = p + 3;
            if (i.y == y && at[1] < 0) at[1] = p + 3;
        }
        for (int n = 0; n < 2; n++) {
            TestDevice.touch(board, at[0], at[1]);
            idle();
        }
    }

    /** The photo count opened on the record as the camera screen hands one on, once its position is read. */
    private static PhotoCountActivity open(String record) throws Exception {
        TestDevice.agreedStart();
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.sgf");
        Files.write(sgf.toPath(), record.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCountActivity.class).putExtra("KEY_SGF", sgf.getAbsolutePath());
        PhotoCountActivity screen = Robolectric.buildActivity(PhotoCountActivity.class, intent).setup().get();
        for (int i = 0; i < 60 && screen.getGoGame().chains.isEmpty(); i++) idle();
        return screen;
    }

    @Test
    public void anAddedStoneStaysWhenAnotherIsErased() throws Exception {
        PhotoCountActivity screen = open("(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc][gc][cg]AW[gg][ee])");
        screen.scoreBtn.performClick();
        View tab = screen.viewPager.getChildAt(0);

        // Two moves played, then the first erased: its line goes.
        tab.findViewById(R.id.alternate).performClick();
        edit(screen.boardView, 4, 6);
        edit(screen.boardView, 6, 4);
        tab.findViewById(R.id.erase).performClick();
        edit(screen.boardView, 4, 6);
        tab.findViewById(R.id.add_white).performClick();
        edit(screen.boardView, 7, 1);
        tab.findViewById(R.id.erase).performClick();
        edit(screen.boardView, 2, 2);

        assertEquals("the erased stone is gone", 0, screen.getGoGame().colorAt(new Intersection(2, 2)));
        assertEquals("the erased move is gone", 0, screen.getGoGame().colorAt(new Intersection(4, 6)));
        assertEquals("the added stone is still on the board", -1, screen.getGoGame().colorAt(new Intersection(7, 1)));
        screen.findViewById(R.id.down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        String saved = new String(Files.readAllBytes(new File(next.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("AW[hb]") && !saved.contains("cc") && !saved.contains("eg"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void eachToolOfTheEditTabAndEachChoiceOfTheScorePanelShows() throws Exception {
        PhotoCountActivity screen = open("(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc]AW[gg])");
        View tab = screen.viewPager.getChildAt(0);
        for (int id : new int[] {R.id.alternate, R.id.add_black, R.id.add_white, R.id.erase}) {
            assertTrue(screen.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(tab.findViewById(id)));
        }
        screen.findViewById(R.id.score_panel).setVisibility(View.VISIBLE);
        idle();
        for (int id : new int[] {R.id.territory_estimate, R.id.counting_score, R.id.confirm_result, R.id.continue_play}) {
            assertTrue(screen.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(screen.findViewById(id)));
        }
    }

    /** J66: on a small screen the edit tab scrolls, so its last radios (the rules) are reached and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theEditTabScrollsToItsRuleRadiosOnASmallScreen() throws Exception {
        PhotoCountActivity screen = open("(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc]AW[gg])");
        screen.findViewById(R.id.continue_play).performClick(); // from the count back to editing
        idle();
        View tab = screen.viewPager.getChildAt(0);
        // A finger drags the tab up by 150 dp.
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        View window = tab.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 15 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 150, 0));
        idle();
        RadioButton cn = tab.findViewById(R.id.cn);
        TestDevice.tapOn(cn);
        assertTrue("Chinese rules are picked", cn.isChecked());
        assertEquals("chinese", screen.getSgfGame().getRule());
        assertEquals("with Chinese rules the komi is 7.5", 7.5f, screen.getSgfGame().getKomi(), 0f);
    }

    /** J66: the edit tab shows the side to move, and picking white first makes white the side to move, in the shared record too. */
    @Test
    public void theSideToMoveIsShownAndCanBeSetToWhite() throws Exception {
        PhotoCountActivity screen = open("(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc]AW[gg])");
        View tab = screen.viewPager.getChildAt(0);
        assertTrue("black first is shown", ((RadioButton) tab.findViewById(R.id.black)).isChecked());
        tab.findViewById(R.id.white).performClick();
        idle();
        assertEquals(-1, screen.getGoGame().currentColor());
        // The shared record keeps white to move: it ends in black's pass.
        String sgf = sharedRecord(screen);
        assertTrue(sgf, sgf.replaceAll("\\s", "").endsWith(";B[])"));
    }

    /** J66: the share button hands the photo's position to the share chooser as an SGF file it can read. */
    @Test
    public void theShareButtonHandsThePositionOnAsAFile() throws Exception {
        PhotoCountActivity screen = open("(;GM[1]FF[4]SZ[9]KM[7.5]AB[cc]AW[gg])");
        String sgf = sharedRecord(screen);
        assertTrue(sgf, sgf.contains("AB[cc]") && sgf.contains("AW[gg]"));
    }

    /** The record the share button hands to the share chooser. */
    private static String sharedRecord(PhotoCountActivity screen) throws Exception {
        screen.findViewById(R.id.share).performClick();
        idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertTrue("a share chooser is opened", chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(shared)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
