package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import app.pager.ViewListPagerAdapter;
import app.prefs.PreferenceUtil;
import app.settings.BoardSettingsPage;
import app.settings.SettingOptionListener;
import app.ui.StoragePaths;
import audio.SoundPlayer;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.feedback.FeedbackActivity;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import cn.garlavik.aq.module.web.WebViewActivity;
import cn.garlavik.lib.go.board.BoardView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.sun.net.httpserver.HttpServer;
import game.go.Intersection;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's options and menu, each followed to where the app uses it (J75-J77). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsUseTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private HttpServer server;

    @After
    public void close() {
        if (controller != null) controller.destroy();
        if (server != null) server.stop(0);
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Picks the row of the list dialog that is showing and confirms it. */
    static void pickRow(int row) {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getView().getContentLayout().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The function page's option of this kind (as its card opens it), set to the row. */
    private static void choose(SettingsActivity settings, int kind, int row) {
        new SettingOptionListener(settings.segmentOfFunction, kind).invoke(null);
        pickRow(row);
    }

    /** The function page's number of this kind (as its card opens it), entered and confirmed. */
    private static void enter(SettingsActivity settings, int kind, String text) {
        new SettingOptionListener(settings.segmentOfFunction, kind).invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText(text);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item of the settings screen's overflow menu. */
    private static void menu(SettingsActivity settings, int row) {
        settings.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = find(popup.getContentView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first list in the view's tree. */
    static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void startGame(Intent next) {
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
    }

    private int moveNo() {
        return game.gameFacade.gameState.whitePlayer.getMoveNo();
    }

    private float[] at(int x, int y) {
        return TestDevice.at(game.findViewById(R.id.board), x, y);
    }

    /** Plays at (x, y) the default way: tap once to mark the point, tap it again to place. */
    private void play(int x, int y) {
        TestDevice.play(game, x, y);
    }

    /** J75: with long-press seeking on, holding a stone goes back to the move that played it. */
    @Test
    public void holdingAStoneGoesBackToItsMove() {
        Intent next = TestDevice.agreedStart();
        choose(settings(), 10, 0);
        startGame(next);
        play(3, 3);
        play(15, 15);
        play(2, 2);
        float[] point = at(3, 3);
        View board = game.findViewById(R.id.board);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1], 0));
        TestDevice.idle();
        assertEquals(1, moveNo());
    }

    /** J75: the first button set to "back to the branch" stops where the branch left the main line. */
    @Test
    public void firstButtonGoesBackToWhereTheBranchStarts() {
        Intent next = TestDevice.agreedStart();
        choose(settings(), 12, 1);
        startGame(next);
        play(3, 3);
        play(15, 15);
        TestDevice.touch(game.findViewById(R.id.undo), 5, 5);
        play(2, 2); // a branch at move 2
        play(16, 16);
        game.findViewById(R.id.first).performClick();
        TestDevice.idle();
        assertEquals(1, moveNo());
    }

    /**
     * J75: with "jump to the next branch" on, the volume key's "next" at the end of the main line goes into its variation,
     * and at the end of that last variation into the variation of the branch point before it.
     */
    @Test
    public void nextAtTheEndOfTheMainLineGoesIntoTheVariation() {
        Intent next = TestDevice.agreedStart();
        choose(settings(), 11, 0);
        startGame(next);
        play(3, 3);
        play(15, 15);
        TestDevice.touch(game.findViewById(R.id.undo), 5, 5);
        play(2, 2); // a variation at move 2
        game.findViewById(R.id.first).performClick();
        play(4, 4); // a variation at move 1
        game.findViewById(R.id.first).performClick();
        game.findViewById(R.id.last).performClick();
        TestDevice.idle();
        assertEquals("pp", game.gameFacade.gameState.whitePlayer.getMoveValue());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestDevice.idle();
        assertEquals("cc", game.gameFacade.gameState.whitePlayer.getMoveValue());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        TestDevice.idle();
        assertEquals("ee", game.gameFacade.gameState.whitePlayer.getMoveValue());
    }

    /** J75: the default rule chosen is the rule and komi of the board the game screen starts with. */
    @Test
    public void theChosenDefaultRuleIsTheNewBoardsRule() {
        Intent next = TestDevice.agreedStart();
        choose(settings(), 2, 0); // Chinese (Japanese is this locale's default)
        startGame(next);
        assertEquals("chinese", game.gameFacade.getRuleName());
        assertEquals(7.5f, game.gameFacade.gameState.komi, 0f);
    }

    /** J75: the number of moves a candidate's preview shows is the one entered, at least one. */
    @Test
    public void thePreviewShowsTheEnteredNumberOfMoves() throws Exception {
        Intent next = TestDevice.agreedStart();
        SettingsActivity settings = settings();
        enter(settings, 6, "0");
        choose(settings, 5, 1); // hold to preview
        startGame(next);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd]AQ[info move D4 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv D4 C16 Q4 ])");
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        View tab = (View) ((ViewListPagerAdapter) game.viewPager.getAdapter()).pages.get(2);
        RecyclerView list = tab.findViewById(R.id.list);
        View row = list.getChildAt(1); // the first candidate, below the column titles
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        TestDevice.idle();
        BoardView preview = game.segmentOfVariation.variationBoardView;
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(2, preview.stones.size()); // Q16, then D4, the line's first move
    }

    /** J75: board options, and the speech, changed while the game is in the background apply when it comes back. */
    @Test
    public void boardOptionsApplyWhenTheGameComesBack() {
        Intent next = TestDevice.agreedStart();
        startGame(next);
        play(3, 3);
        TextToSpeech tts = TestDevice.speechOn();
        ShadowSoundPool pool = shadowOf(SoundPlayer.instance.pool);
        pool.notifyResourceLoaded(R.raw.move_wood, true);
        controller.pause();
        BoardSettingsPage page = settings().segmentOfUI;
        page.stoneShadowCard.performClick();
        pickRow(1);
        page.nextMovePointCard.performClick();
        pickRow(1);
        page.soundEffectCard.performClick();
        pickRow(0); // no sound
        choose(settings(), 7, 1); // speech off
        controller.resume();
        TestDevice.idle();
        BoardView board = game.findViewById(R.id.board);
        assertFalse(board.stoneShadowOn);
        assertFalse("the variations' preview board too", game.segmentOfVariation.variationBoardView.stoneShadowOn);
        assertNull(board.forecasts);
        pool.clearPlayed();
        play(15, 15);
        pool.notifyResourceLoaded(R.raw.move_wood, true);
        assertEquals(2, moveNo());
        assertFalse(pool.wasResourcePlayed(R.raw.move_wood));
        assertNull("the move is not spoken", shadowOf(tts).getLastSpokenText());
    }

    private static String record(int n) {
        StringBuilder sgf = new StringBuilder("(;GM[1]FF[4]SZ[19]PB[Kuro]PW[Shiro]");
        for (int i = 0; i < n; i++) {
            sgf.append(i % 2 == 0 ? ";B[" : ";W[").append((char) ('a' + i)).append("a]");
        }
        return sgf.append(")").toString();
    }

    /** J75: with live auto-refresh on, a followed live game takes its new moves without the hint. */
    @Test
    public void liveAutoRefreshPlaysTheNewMovesAtOnce() throws Exception {
        Intent next = TestDevice.agreedStart();
        choose(settings(), 13, 0);
        AtomicInteger fetches = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/live/", exchange -> {
            byte[] body = record(2 + fetches.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        startGame(next);
        File sofar = TestDevice.recordFile("live.sgf", record(2));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sofar))
                .putExtra("KEY_LIVE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/live/2.sgf")
                .putExtra("KEY_IS_LIVE", true).putExtra("KEY_IS_SEEK_LAST", true));
        for (int i = 0; i < 150 && moveNo() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(moveNo() >= 3);
        assertEquals(View.GONE, game.findViewById(R.id.live_update_hint).getVisibility());
    }

    /** J75: the menu's clean-cache item empties the temporary folder and says so. */
    @Test
    public void cleanCacheEmptiesTheTemporaryFolder() throws Exception {
        TestDevice.agreedStart();
        File tmp = new File(StoragePaths.INSTANCE.getDirPath(-3), "x.tmp");
        Files.write(tmp.toPath(), new byte[]{1});
        menu(settings(), 3);
        for (int i = 0; i < 20 && tmp.exists(); i++) TestDevice.idle();
        TestDevice.idle();
        assertFalse(tmp.exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.clean_completed), ShadowToast.getTextOfLatestToast());
    }

    /** J76: the menu's user-agreement item opens the agreement page, its privacy-policy item the privacy page, its about item the About screen. */
    @Test
    public void userAgreementOpensItsPage() {
        TestDevice.agreedStart();
        SettingsActivity settings = settings();
        menu(settings, 1);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL").contains("protocol"));
        // The privacy-policy item, next to it, opens the privacy page.
        menu(settings, 2);
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("KEY_URL").contains("privacy"));
        // The about item, the last, opens the About screen.
        menu(settings, 4);
        assertEquals(cn.garlavik.aq.module.about.AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** J77: the menu's feedback item opens the feedback screen. */
    @Test
    public void feedbackOpensItsScreen() {
        TestDevice.agreedStart();
        SettingsActivity settings = settings();
        menu(settings, 0);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** J02: the game screen opened before the terms were agreed asks for them, and refusing closes it. */
    @Test
    public void refusingTheTermsOnTheGameScreenClosesIt() {
        TestDevice.prepare();
        GameActivity screen = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.deny).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceUtil.prefs.getBoolean("KEY_AGREE_PRIVACY", false));
    }
}
