/*
 * Robolectric test that seeds the bookmark cache with one guess problem and then follows it
 * through the bookmark list, the guess screen and back. Helpers build a problem from server-style
 * JSON, pump the main looper, and search view trees for a given type or a popup row with given
 * text. Order matters: the cache is filled before each list screen is built, because a new list
 * screen shows whatever the cache holds at that moment. The one guess screen is kept alive
 * throughout, so that dropping and re-adding the bookmark act on the same problem.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cache.CacheUtils;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.GuessCollectActivity;
import cn.garlavik.aq.module.guess.GuessNextActivity;
import cn.garlavik.aq.module.guess.ProPredictGame;
import cn.garlavik.lib.go.board.BoardView;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J61: a bookmarked guess problem is listed with its board, opens on the guess screen, and its bookmark can be dropped there. */
@RunWith(RobolectricTestRunner.class)
public class GuessBookmarkTest {

    /**
     * Each of the ten rounds advances the main looper 50 ms and also sleeps 20 ms of real time, so
     * work posted to the main thread and work finishing on other threads both get a chance.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A problem as the guess server sends it: the board (1 black, 2 white) and the side to play. */
    private static ProPredictGame problem(int pla) {
        // 361 is the 19 by 19 board, indexed row * 19 + column, so three stones are set here and
        // the guess screen later shows exactly 3.
        int[] position = new int[361];
        position[3 * 19 + 3] = 1;
        position[15 * 19 + 15] = 1;
        position[3 * 19 + 15] = 2;
        // Arrays.toString yields "[0, 0, ...]", which is already a valid JSON array.
        String json = "{\"position\":" + Arrays.toString(position)
                + ",\"pla\":" + pla + ",\"next_moves\":[288,72],\"correct_net_moves\":[288]}";
        // Gson fills the problem's fields by their JSON names.
        return new Gson().fromJson(json, ProPredictGame.class);
    }

    /**
     * Only rows the RecyclerView currently has as children are searched. If none matches, an
     * AssertionError naming the text fails the test.
     */
    private static TextView row(PopupWindow popup, String text) {
        RecyclerView rows = find(popup.getContentView(), RecyclerView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The cast assumes every menu row is a TextView.
            TextView row = (TextView) rows.getChildAt(i);
            // contentEquals compares characters, so styled text with the same letters still
            // matches.
            if (text.contentEquals(row.getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first and pre-order: the view itself wins, then children in order, so the first match
     * in layout order is returned, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bookmarkedProblemOpensAndItsBookmarkIsDropped() throws Exception {
        TestDevice.prepare();
        ProPredictGame saved = problem(2);
        // The bookmarks kept from an earlier session.
        CacheUtils.put("CACHE_GUESS_COLLECT_LIST", new ArrayList<>(Arrays.asList(saved)));

        GuessCollectActivity list = Robolectric.buildActivity(GuessCollectActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // One bookmark was stored, so exactly one row is listed.
        assertEquals(1, rows.getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        // The label is the row's position plus the side to play: pla 2 gives "1. " followed by the
        // white_first text.
        assertEquals("1. " + list.getString(R.string.white_first), find(first, TextView.class).getText().toString());
        ImageView board = find(first, ImageView.class);
        // Polls until the image has a drawable, because the board picture is loaded
        // asynchronously.
        TestDevice.waitFor("the problem's board", () -> board.getDrawable() != null); // Glide draws it
        first.performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // newer starts.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GuessNextActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(list.isFinishing());

        // The controller is kept so the same screen can later receive a new intent.
        ActivityController<GuessNextActivity> guessScreen = Robolectric.buildActivity(GuessNextActivity.class, opened).setup();
        GuessNextActivity guess = guessScreen.get();
        idle();
        // Three stones match the three points set in problem().
        assertEquals("the problem's stones are on the board", 3, ((BoardView) guess.findViewById(R.id.board)).stones.size());
        // With no recent moves the prompt is the first thing shown.
        assertEquals(guess.getString(R.string.white_first), ((TextView) guess.findViewById(R.id.text)).getText().toString());

        guess.findViewById(R.id.more).performClick();
        // The most recently shown popup is the menu just opened by the click.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(menu, guess.getString(R.string.uncollect)).performClick();
        idle();
        // Dropping the only bookmark leaves an empty list stored under the key, not a missing
        // entry.
        assertTrue(((ArrayList<?>) CacheUtils.get("CACHE_GUESS_COLLECT_LIST")).isEmpty());
        // A freshly built list screen proves the removal is read back from the cache.
        GuessCollectActivity after = Robolectric.buildActivity(GuessCollectActivity.class).setup().get();
        assertEquals("the dropped problem is no longer listed", 0, ((RecyclerView) after.findViewById(R.id.recycler)).getChildCount());

        // The guess screen still holds the same problem, so "collect" stores it again, equal to
        // the original.
        guess.findViewById(R.id.more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(menu, guess.getString(R.string.collect)).performClick();
        idle();
        assertEquals(Arrays.asList(saved), CacheUtils.get("CACHE_GUESS_COLLECT_LIST"));

        // A second problem bookmarked, black to play, is listed first. The guess screen is
        // single-task, so a problem opened while it is shown arrives as a new intent.
        guessScreen.newIntent(new Intent(opened).putExtra("KEY_FAVORITE_GAME", problem(1)));
        idle();
        assertEquals(guess.getString(R.string.black_first), ((TextView) guess.findViewById(R.id.text)).getText().toString());
        guess.findViewById(R.id.more).performClick();
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), guess.getString(R.string.collect)).performClick();
        idle();
        GuessCollectActivity both = Robolectric.buildActivity(GuessCollectActivity.class).setup().get();
        RecyclerView listed = both.findViewById(R.id.recycler);
        // Both bookmarks are now listed.
        assertEquals(2, listed.getChildCount());
        // The newest bookmark comes first: the black-to-play problem has row label "1. ".
        assertEquals("1. " + both.getString(R.string.black_first), find(listed.getChildAt(0), TextView.class).getText().toString());
        // Each row opens its own problem: the second row the one bookmarked first.
        listed.getChildAt(1).performClick();
        assertEquals(saved, shadowOf(both).getNextStartedActivity().getSerializableExtra("KEY_FAVORITE_GAME"));
    }
}
