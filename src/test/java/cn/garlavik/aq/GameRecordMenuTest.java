package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.compare.MultiListener;
import app.game.ui.MenuClickHandler;
import audio.SoundPlayer;
import cn.bmob.v3.update.AppVersion;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.history.HistorySgfActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The game screen's menus and dialogs around the record: the items past their menus' analytics events, opened as the popups call them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameRecordMenuTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** The game screen the splash starts, with intent if given. */
    private GameController start(Intent intent) {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, intent != null ? intent : next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        return game.gameFacade;
    }

    /** Touches "next" until the board shows the move. */
    private void stepTo(GameController facade, int moveNo) {
        View next = game.findViewById(R.id.redo);
        for (int i = 0; i < 40 && facade.gameState.whitePlayer.getMoveNo() < moveNo; i++) {
            TestDevice.touch(next, 5, 5);
        }
    }

    /** J16: a record picked in the system file picker from the load menu's local-storage item opens on the board; J75: clean cache removes its copy. */
    @Test
    public void aRecordPickedFromLocalStorageOpensOnTheBoard() throws Exception {
        GameController facade = start(null);
        // The picker hands back a document of its provider.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        shadowOf(game.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("(;GM[1]SZ[19]PB[Alpha]PW[Beta];B[pd];W[dp])".getBytes("UTF-8")));
        new MenuClickHandler(game.segmentOfMenuBar, 1).onSelect(0, game.getString(R.string.load_from_local_storage));
        TestDevice.idle();
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestDevice.waitForMoves(facade);
        assertEquals("Alpha", facade.getBlackName());
        assertEquals(2, facade.gameState.blackPlayer.getMoveNos());
        assertEquals("it opens at its start", 0, ((cn.garlavik.lib.go.board.BoardView) game.findViewById(R.id.board)).stones.size());
        // J75: the settings' clean-cache item removes the copy the document was read from.
        File copy = new File(facade.gameState.name);
        assertTrue(copy.exists());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        new MultiListener(6, settings).onSelect(3, settings.getString(R.string.menu_clean_cache));
        TestDevice.waitFor("the cleaned copy", () -> !copy.exists());
    }

    /** J22: the game-info dialog shows the record's result and writes the komi and rules typed into it (a Japanese record without komi has 6.5). */
    @Test
    public void gameInfoDialogShowsTheResultAndWritesKomiAndRules() throws Exception {
        GameController facade = start(null);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19]RU[japanese]RE[W+R];B[pd];W[dp])");
        assertEquals(6.5f, facade.gameState.komi, 0f); // no KM: Japanese rules' komi
        game.findViewById(R.id.player_layout).performClick();
        TestDevice.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("W+R", ((TextView) dialog.findViewById(R.id.result)).getText().toString());
        ((EditText) dialog.findViewById(R.id.komi)).setText("7.5");
        ((EditText) dialog.findViewById(R.id.rule)).setText("chinese");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(7.5f, facade.gameState.komi, 0f);
        String saved = facade.gameState.blackPlayer.toSgfString();
        assertTrue(saved, saved.contains("KM[7.5]") && saved.contains("RU[chinese]"));
        // A komi that is not a number keeps the komi set before.
        game.findViewById(R.id.player_layout).performClick();
        TestDevice.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.komi)).setText("seven");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(7.5f, facade.gameState.komi, 0f);
    }

    /** J27: the game-end dialog's "copy the record" link copies the record's SGF text, the moves after the current one too. */
    @Test
    public void theGameEndDialogsLinkCopiesTheRecord() throws Exception {
        GameController facade = start(null);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp])");
        stepTo(facade, 1);
        game.findViewById(R.id.resign).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        TextView share = ShadowDialog.getLatestDialog().findViewById(R.id.game_end_share);
        Spanned text = (Spanned) share.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(share);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(facade.gameState.blackPlayer.toSgfString(), copied);
        assertTrue(copied, copied.contains("W[dp]"));
    }

    /** J07: the main menu's exit item closes the game screen. */
    @Test
    public void theExitItemClosesTheScreen() {
        start(null);
        new MenuClickHandler(game.segmentOfMenuBar, 0).onSelect(0, game.getString(R.string.dialog_exit));
        TestDevice.idle();
        assertTrue(game.isFinishing());
    }

    /** J07: the main menu's update item, with no newer version on the backend, says the app is up to date. */
    @Test
    public void theUpdateItemSaysTheAppIsUpToDate() throws Exception {
        start(null);
        AppVersion version = new AppVersion();
        set(version, "channel", "Default");
        set(version, "version", "0.1");
        set(version, "version_i", 0);
        set(version, "isforce", false);
        TestDevice.store(version);
        new MenuClickHandler(game.segmentOfMenuBar, 0).onSelect(0, game.getString(R.string.menu_check_version_update));
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) TestDevice.idle();
        assertEquals(game.getString(R.string.toast_no_updated_version), ShadowToast.getTextOfLatestToast());
    }

    /** J28: stepping forward onto a move that takes three stones plays the stone and the bigger capture sound. */
    @Test
    public void steppingOntoACaptureOfThreePlaysTheBiggerCaptureSound() throws Exception {
        GameController facade = start(null);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];W[aa];B[da];W[ba];B[ab];W[ca];B[bb];W[pp];B[cb])");
        stepTo(facade, 8);
        assertEquals(3, facade.getBlackCaptures());
        ShadowSoundPool pool = shadowOf(SoundPlayer.instance.pool);
        pool.notifyResourceLoaded(R.raw.move_wood, true);
        pool.notifyResourceLoaded(R.raw.take_more, true);
        assertTrue(pool.wasResourcePlayed(R.raw.move_wood));
        assertTrue(pool.wasResourcePlayed(R.raw.take_more));
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** J07: the load menu's history item first asks for the app's home folder; once it is picked the history list opens, and nothing fails after. */
    @Test
    public void theHistoryItemOpensTheListOnceAHomeFolderIsPicked() throws Exception {
        start(null);
        new MenuClickHandler(game.segmentOfMenuBar, 1).onSelect(1, game.getString(R.string.load_from_history));
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        List<Throwable> failures = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        Uri documents = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(documents));
        Intent history = null;
        for (int i = 0; i < 40 && history == null; i++) {
            TestDevice.idle();
            history = shadowOf(game).getNextStartedActivity();
        }
        for (int i = 0; i < 5; i++) TestDevice.idle();
        assertEquals(HistorySgfActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    /** J12: retracting a move that has moves after it takes it and those moves off the record once confirmed (a cancelled one keeps them). */
    @Test
    public void retractingAMoveInsideTheRecordTakesItAndTheMovesAfterIt() throws Exception {
        GameController facade = start(null);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp];B[pp])");
        stepTo(facade, 2);
        game.findViewById(R.id.retract).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle();
        assertEquals(3, facade.gameState.blackPlayer.getMoveNos());
        game.findViewById(R.id.retract).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals(1, facade.gameState.whitePlayer.getMoveNo());
        assertEquals(1, facade.gameState.blackPlayer.getMoveNos());
    }

    /** J12 with J20: retracting the last move of a side line leaves the tree's mark on the move now current (the side line's row moves up); retracting a move beside a variation leaves the variation next. */
    @Test
    public void retractingInASideLineKeepsTheTreeOnTheCurrentMove() throws Exception {
        GameController facade = start(null);
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[aa](;W[bb];B[cc](;W[dd])(;W[ee]))(;W[ff];B[gg]))");
        app.game.SgfNode2 ff = facade.gameState.blackPlayer.root.next.variations.first();
        facade.goToNode(ff.next);
        TestDevice.idle();
        game.findViewById(R.id.retract).performClick();
        TestDevice.idle();
        cn.garlavik.lib.go.tree.MoveTreeView tree = game.segmentOfGame.moveTreeView;
        assertEquals(ff, tree.getSgfNodeAt(tree.getHighlightIndex()));
        // Retracting a move with a variation beside it (W[dd], W[ee]) leaves the variation as the next move.
        facade.goToNode(facade.gameState.blackPlayer.root.next.next.next.next);
        TestDevice.idle();
        game.findViewById(R.id.retract).performClick();
        TestDevice.idle();
        assertEquals("ee", facade.gameState.whitePlayer.next.getMoveValue());
    }
}
