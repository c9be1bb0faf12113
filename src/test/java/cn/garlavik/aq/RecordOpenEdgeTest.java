package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Records handed to the game screen that are not plain UTF-8 files at hand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RecordOpenEdgeTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /**
     * J16: a GBK record (with its moves) the screen is started with is read in its own charset, as when handed to the open
     * screen; a followed game's saved record (J71) is not followed again. A UTF-8 record opened after it is read as UTF-8.
     */
    @Test
    public void aGbkRecordTheScreenStartsWithKeepsItsNames() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gbk.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]PB[李昌镐]PW[曹薰铉]UR[http://127.0.0.1:9/room/1.sgf]LIVE[1];B[pd];W[dp])".getBytes(Charset.forName("GBK")));
        TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(sgf))).setup();
        GameController facade = controller.get().gameFacade;
        TestDevice.waitForMoves(facade);
        assertEquals("李昌镐", facade.getBlackName());
        assertEquals("曹薰铉", facade.getWhiteName());
        assertEquals(2, facade.gameState.blackPlayer.getMoveNos());
        assertFalse(facade.gameState.blackPlayer.isLive());
        assertEquals("", controller.get().segmentOfLive.lastUrl);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19]PB[聂卫平];B[pd])");
        TestDevice.waitFor("the UTF-8 record", () -> facade.gameState.blackPlayer.getMoveNos() == 1);
        assertEquals("聂卫平", facade.getBlackName());
    }

    /** J16: an empty record file the screen is started with gives way to the default game, which is played on. */
    @Test
    public void anEmptyRecordTheScreenStartsWithGivesTheDefaultGame() throws Exception {
        File empty = TestDevice.recordFile("empty.sgf", "");
        TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(empty))).setup();
        GameController facade = controller.get().gameFacade;
        TestDevice.awaitServiceBound();
        TestDevice.play(controller.get(), 3, 3);
        assertEquals(1, facade.gameState.board.colorAt(new Intersection(3, 3)));
    }

    /** The latest dialog's title, once it names the file (the record is read in the background). */
    private static String reported(File record) {
        String message = "";
        for (int i = 0; i < 100 && !message.contains(record.getPath()); i++) {
            TestDevice.idle();
            if (ShadowDialog.getLatestDialog() != null) {
                message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
            }
        }
        return message;
    }

    /** J16: a record file that is gone is reported as failed to load, and the game on the board stays. */
    @Test
    public void aMissingRecordIsReportedAndTheGameStays() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19]PB[Kept];B[pd])");
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/record.sgf");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(gone)));
        String message = reported(gone);
        assertTrue(message, message.contains(gone.getPath()));
        assertEquals("Kept", controller.get().gameFacade.getBlackName());
    }

    /** J16: an empty record file is reported as failed to load: the loading dialog gives way to the message and the game stays. */
    @Test
    public void anEmptyRecordIsReportedAndTheGameStays() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19]PB[Kept];B[pd])");
        File empty = TestDevice.recordFile("empty.sgf", "");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(empty)));
        String message = reported(empty);
        assertFalse("the loading dialog is gone", controller.get().progressDialog != null && controller.get().progressDialog.isShowing());
        assertTrue(message, message.contains(empty.getPath()));
        assertEquals("Kept", controller.get().gameFacade.getBlackName());
    }

    /** J16: a record on a board larger than the opening book's 19 lines steps through its moves near the edge. */
    @Test
    public void aBoardLargerThanNineteenStepsThroughItsMoves() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]FF[4]SZ[21];B[ba];W[cc])");
        controller.get().findViewById(R.id.last).performClick();
        TestDevice.idle();
        GameController facade = controller.get().gameFacade;
        assertEquals(1, facade.gameState.board.colorAt(new Intersection(1, 0)));
        assertEquals(-1, facade.gameState.board.colorAt(new Intersection(2, 2)));
    }

    /** J16 with J75: the SGF-letter coordinates of a board of more than 26 lines go on in capitals, as the record's points do. */
    @Test
    public void sgfLetterCoordinatesGoOnInCapitals() throws Exception {
        Intent start = TestDevice.agreedStart();
        app.prefs.PreferenceUtil.putInt(3, "KEY_BOARD_COORDS_STYLE");
        controller = Robolectric.buildActivity(GameActivity.class, start).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]FF[4]SZ[27];B[aa])");
        List<String> labels = new ArrayList<>();
        controller.get().findViewById(R.id.board).draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertTrue(labels.toString(), labels.contains("A") && labels.contains("z"));
    }
}
