package cn.garlavik.aq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import app.prefs.PreferenceUtil;
import app.settings.PreferenceTextBinder;
import cn.garlavik.aq.module.settings.SettingsActivity;
import app.prefs.TtsManager;
import app.ui.TtsSpeaker;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.game.GameService;
import cn.garlavik.aq.module.splash.SplashActivity;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Intersection;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The device the tests start the app on: a first start, no network, and the system's service binding. */
public final class TestDevice {
    private TestDevice() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // This machine has no internet: the device says so, and the analytics SDKs stay quiet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The app keeps its preferences in a static; a new test starts where a first start does.
        PreferenceUtil.prefs.edit().clear().commit();
        // Robolectric starts no service on bindService: hand over the keep-alive service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameService.class),
                Robolectric.setupService(GameService.class).onBind(null));
    }

    /** Creates the content providers the manifest declares, as the system does when the app's process starts (this Robolectric does not). */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A first start through the splash, the privacy terms agreed: the intent of the screen it starts next. */
    public static Intent agreedStart() {
        prepare();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A background failure is printed: the crash reporter the agreement started waits for the
        // main thread, which Robolectric is running the test on, and the run would hang there.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Stores a row in the backend stand-in, as the publisher would, and waits until it is written; call it after agreedStart(), which starts the backend. */
    public static void store(BmobObject row) throws InterruptedException {
        CountDownLatch saved = new CountDownLatch(1);
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                saved.countDown();
            }
        });
        for (int i = 0; i < 50 && saved.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            saved.await(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the main looper and the app's background work (records are read off the main thread) run a little. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets the main looper run while background work goes on, until {@code done} holds; fails after a minute. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The record as a file in the app's cache, as a file manager hands one over. */
    public static File recordFile(String name, String sgf) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), sgf.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Hands the record to the started game screen as a file manager does, and waits until its moves are read. */
    public static void openRecord(ActivityController<GameActivity> controller, String sgf) throws IOException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(recordFile("record.sgf", sgf))));
        waitForMoves(controller.get().gameFacade);
    }

    /** Lets the main looper run while the record is read off the main thread, until its moves are in (at most 50 idles). */
    public static void waitForMoves(GameController facade) {
        for (int i = 0; i < 50 && facade.gameState.blackPlayer.root.next == null; i++) idle();
    }

    /** A finger down and up on the view at (x, y), then the main looper runs. */
    public static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether the view is shown with a size and lies across its window's width, not pushed off its edge. */
    public static boolean acrossTheScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth();
    }

    /** A tap through the window at the middle of the view, reaching whatever the window shows there. */
    public static void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Where on the board view the point (x, y) lies. */
    public static float[] at(BoardView board, int x, int y) {
        float[] at = new float[2];
        for (int p = 0; p < board.getWidth(); p++) {
            Intersection i = board.getIntersectionAt(p, p);
            if (i.x == x) at[0] = p;
            if (i.y == y) at[1] = p;
        }
        return at;
    }

    /** Plays at the board's point (x, y) the default way: tap once to mark the point, tap it again to place. */
    public static void play(GameActivity game, int x, int y) {
        BoardView board = game.findViewById(R.id.board);
        float[] at = at(board, x, y);
        touch(board, at[0], at[1]);
        touch(board, at[0], at[1]);
    }

    /** Speech switched on, the speech engine the start created coming up with English. */
    public static TextToSpeech speechOn() {
        TextToSpeech tts = speechSwitchedOn();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return tts;
    }

    /** Speech switched on; the speech engine the start created, with English, not up yet. */
    public static TextToSpeech speechSwitchedOn() {
        // The settings' speech choice, its first row ("on"), as its dialog hands it on.
        new PreferenceTextBinder(Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfFunction, 7).invoke(0, "on");
        TextToSpeech tts = ((TtsManager) TtsSpeaker.ttsHolder.getValue()).tts;
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        return tts;
    }

    /** Waits until the game screen has restored its last game and bound the keep-alive service, as it does right after. */
    public static void awaitServiceBound() {
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty(); i++) {
            idle();
        }
    }
}
