package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.game.ui.ClipboardImportListener;
import app.ui.StoragePaths;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
import com.kyleduo.switchbutton.SwitchButton;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: the load-from-clipboard dialog's OK (the menu item that opens the dialog reports an analytics
 * event first): pasted SGF text, or a link whose record is previewed and then opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClipboardLoadTest {
    private ActivityController<GameActivity> controller;
    private HttpServer server;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
        if (server != null) server.stop(0);
    }

    /** The game screen, and the clipboard dialog's OK pressed with the text pasted into its field. */
    private GameController paste(String text) {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        GameActivity game = controller.get();
        EditText field = new EditText(game);
        field.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(game).show();
        new ClipboardImportListener(field, game.segmentOfMenuBar, 4, dialog).onClick(null);
        TestDevice.idle();
        return game.gameFacade;
    }

    /** J18: the pasted record (here a position, with no move) is kept as a file in the record folder and opens as that record. */
    @Test
    public void pastedSgfTextOpensThatGame() throws Exception {
        GameController facade = paste("(;GM[1]SZ[19]PB[Alpha]PW[Beta]AB[dd][pp]AW[dp])");
        TestDevice.waitFor("the pasted game", () -> "Alpha".equals(facade.getBlackName()));
        BoardView board = controller.get().findViewById(R.id.board);
        TestDevice.waitFor("its stones", () -> board.stones.size() == 3);
        File kept = new File(facade.gameState.name);
        assertEquals(new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF)), kept.getParentFile());
        assertTrue(kept.exists());
    }

    /** The link's preview (the dialog with the follow switch), once it shows; it may already show when the paste returns. */
    private static Dialog preview() throws InterruptedException {
        TestDevice.waitFor("the record's preview", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.live) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLinksRecordOpensAfterItsPreview() throws Exception {
        server = WebKifuTest.recordSite();
        GameController facade = paste("http://127.0.0.1:" + server.getAddress().getPort() + "/kifu/Abcd-Efgh.sgf");
        Dialog preview = preview();
        ((SwitchButton) preview.findViewById(R.id.live)).setChecked(true); // follow it
        ((AlertDialog) preview).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.waitFor("the link's game", () -> "Abcd".equals(facade.getBlackName()));
        assertTrue(facade.gameState.blackPlayer.isLive());
        assertEquals("Efgh", facade.getWhiteName());
        assertEquals(4, facade.gameState.blackPlayer.getMoveNos()); // ab cd ef gh
    }

    /** J18: pasted text that is no record keeps no file and leaves the game on the board; an empty field keeps the dialog. */
    @Test
    public void pastedTextThatIsNoRecordLeavesTheGame() throws Exception {
        GameController facade = paste("(;GM[1]SZ[19]PB[Kept];B[pd])");
        TestDevice.waitFor("the pasted game", () -> "Kept".equals(facade.getBlackName()));
        String kept = facade.gameState.name;
        int files = new File(kept).getParentFile().list().length;
        GameActivity game = controller.get();
        EditText field = new EditText(game);
        field.setText("not a game record");
        new ClipboardImportListener(field, game.segmentOfMenuBar, 4, new AlertDialog.Builder(game).show()).onClick(null);
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertEquals("Kept", facade.getBlackName());
        assertEquals(kept, facade.gameState.name);
        assertEquals(files, new File(kept).getParentFile().list().length);
        // Nothing typed: the dialog stays open.
        field.setText("  ");
        AlertDialog open = new AlertDialog.Builder(game).show();
        new ClipboardImportListener(field, game.segmentOfMenuBar, 4, open).onClick(null);
        assertTrue(open.isShowing());
    }

    /** J72: a pasted room link of a live site is previewed without a fetch, and the room is followed on the board. */
    @Test
    public void aPastedRoomLinkIsFollowedOnTheBoard() throws Exception {
        String room = "https://h5.txwq.qq.com/txwqshare/index.html?roomid=9";
        GameController facade = paste(room);
        ((AlertDialog) preview()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.waitFor("the room's game", () -> facade.gameState.blackPlayer.isLive());
        assertEquals(room, facade.gameState.blackPlayer.getSourceUrl());
        WebView page = controller.get().findViewById(R.id.web_view);
        TestDevice.waitFor("the room page", () -> room.equals(Shadows.shadowOf(page).getLastLoadedUrl()));
    }
}
