package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import app.listener.ActionHandler;
import app.game2.Defaults;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.camera.CameraActivity;
import cn.garlavik.aq.module.game.GameActivity;
import engine.EngineTest;
import game.go.Intersection;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J65: a board photo picked on the camera screen, opened for the game screen as its menu opens it
 * (the menu entry itself reports an event first, which stops at the native library), is read by the
 * recogniser stand-in, and the position it hands back is loaded on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardPhotoImportTest {

    GameActivity game;

    @After
    public void closeGameScreen() {
        game.gameFacade.stopEngine();
    }

    @Test
    public void aPickedBoardPhotoIsLoadedOnTheGameScreen() throws Exception {
        game = EngineTest.gameScreen();
        // A 19x19 board filling the photo, a black stone on 4-4 and a white one on 16-16.
        Bitmap board = Bitmap.createBitmap(190, 190, Bitmap.Config.ARGB_8888);
        board.eraseColor(Color.rgb(220, 180, 100));
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                board.setPixel(30 + x, 30 + y, Color.BLACK);
                board.setPixel(150 + x, 150 + y, Color.WHITE);
            }
        }
        File photo = new File(game.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            board.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("ACTION", 0)).setup().get();
        camera.findViewById(R.id.album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The position is handed on as a file of the folder whose files are dropped after a day.
        assertEquals(new File((String) Defaults.lazySixth.getValue()), new File(shadowOf(camera).getResultIntent().getData().getPath()).getParentFile());

        // The result goes where the game menu sends it.
        new ActionHandler(10, game.segmentOfMenuBar).invoke(1, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        TestDevice.idle();
        assertEquals(1, game.gameFacade.gameState.board.colorAt(new Intersection(3, 3)));
        assertEquals(-1, game.gameFacade.gameState.board.colorAt(new Intersection(15, 15)));
        assertEquals(2, game.gameFacade.gameState.board.getStones().size());
        // Asked who moves next, the user answers white: white is to play.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle();
        assertEquals(-1, game.gameFacade.gameState.board.currentColor());
    }

    /** A photo in which no stone is read leaves the camera screen open with the tip, not an empty board. */
    @Test
    public void aPhotoWithNoStoneGivesTheTip() throws Exception {
        game = EngineTest.gameScreen();
        Bitmap board = Bitmap.createBitmap(190, 190, Bitmap.Config.ARGB_8888);
        board.eraseColor(Color.rgb(128, 128, 128));
        File photo = new File(game.getCacheDir(), "empty.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            board.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("ACTION", 0)).setup().get();
        camera.importPhoto(photo.getPath());
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(camera.getString(R.string.tips_detect_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void theCameraScreensRowShowsTheShutterAlbumAndAutoSave() throws Exception {
        game = EngineTest.gameScreen();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("ACTION", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.cancel, R.id.recognizer, R.id.shutter, R.id.album, R.id.auto_save}) {
            assertTrue(camera.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(camera.findViewById(id)));
        }
    }
}
