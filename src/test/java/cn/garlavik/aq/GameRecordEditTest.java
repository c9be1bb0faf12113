package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The game screen's record (J16), pass (J13) and game info (J22), driven through its toolbar and dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameRecordEditTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private GameController start() {
        Intent next = TestDevice.agreedStart();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        return game.gameFacade;
    }

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private void click(int id) {
        game.findViewById(id).performClick();
        TestDevice.idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void twoPassesInARowAreBothPlayed() {
        GameController facade = start();
        click(R.id.pass);
        confirm();
        click(R.id.pass);
        confirm();
        assertEquals(2, facade.gameState.whitePlayer.getMoveNo());
        assertTrue(facade.gameState.whitePlayer.isPass());
        assertTrue(facade.gameState.board.isBothPassed());
    }

    @Test
    public void gameInfoDialogRenamesTheGame() {
        GameController facade = start();
        click(R.id.player_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.match_name)).setText("Final");
        confirm();
        assertEquals("Final", facade.getGameName());
        assertTrue(facade.gameState.blackPlayer.toSgfString().contains("GN[Final]"));
    }

    @Test
    public void theCommentOfTheRecordsFirstNodeIsShownAtItsStart() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]C[opening remarks];B[pd]C[first move])".getBytes("UTF-8"));
        start();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sgf)));
        TestDevice.idle();
        click(R.id.redo);
        click(R.id.first);
        assertEquals("opening remarks", game.segmentOfGame.commentaryView.getText().toString());
    }
}
