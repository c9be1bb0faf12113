package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui.EngineManager;
import app.ui.OpeningBookLoader;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import cn.garlavik.lib.go.board.BoardView;
import com.kyleduo.switchbutton.SwitchButton;
import game.go.Intersection;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J38: the game screen's settings button opens the settings dialog of the current mode, filled
 * from the game; the analyse / play switch opens the play settings, and cancelling them puts the
 * switch back on analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameSettingsDialogTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private GameController start() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        for (int i = 0; i < 100 && EngineManager.engines.isEmpty(); i++) {
            TestDevice.idle();
        }
        return game.gameFacade;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    private static void cancel(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void settingsFollowTheModeAndTheSwitchOffersPlaySettings() {
        GameController facade = start();
        assertTrue(facade.gameState.isAnalysisMode());

        // Analysis mode: the settings button opens the analysis settings, filled from the game.
        game.findViewById(R.id.settings).performClick();
        TestDevice.idle();
        Dialog analyse = ShadowDialog.getLatestDialog();
        assertTrue(analyse.isShowing());
        assertEquals(game.getString(R.string.dialog_game_analyze_settings_title), title(analyse));
        assertEquals(facade.gameState.boardSize, ((PlusMinusEditText) analyse.findViewById(R.id.size)).getNumber());
        assertEquals(String.valueOf(facade.gameState.komi), ((EditText) analyse.findViewById(R.id.komi)).getText().toString());
        cancel(analyse);
        assertFalse(analyse.isShowing());

        // The analyse / play switch: choosing play opens the play settings.
        game.findViewById(R.id.switch_right).performClick();
        TestDevice.idle();
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play.isShowing());
        // A selection that the spinner reports before its item view is laid out comes with no view.
        Spinner type = play.findViewById(R.id.type);
        type.getOnItemSelectedListener().onItemSelected(type, null, 2, 2);
        assertEquals(View.VISIBLE, play.findViewById(R.id.type_extra_info).getVisibility());
        assertTrue(play.findViewById(R.id.difficulty) != null && play.findViewById(R.id.allow_resign) != null);
        // The player's colour from the play config: 1 (black) at position 1, any other at white.
        Spinner color = play.findViewById(R.id.color);
        assertEquals(game.getString(facade.gameState.config.mPlayModeConfig.mPlayerColor == 1 ? R.string.black : R.string.white), color.getSelectedItem());
        assertTrue(game.findViewById(R.id.switch_right).isSelected());
        // Cancelling puts the switch back on analysis; the game stays in analysis mode.
        cancel(play);
        assertFalse(play.isShowing());
        assertTrue(game.findViewById(R.id.switch_left).isSelected());
        assertFalse(game.findViewById(R.id.switch_right).isSelected());
        assertTrue(facade.gameState.isAnalysisMode());
    }

    /**
     * J43: with the opening book in place (its download has no address here), the analysis
     * settings' book switch loads it, and on the empty board the book's move, D16 at 55%, is the
     * one guide handed to the board, and drawn: the first symmetry that finds the position ends the search.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOpeningBooksMoveIsGivenOnTheEmptyBoard() throws Exception {
        GameController facade = start();
        File dir = (File) OpeningBookLoader.bookDirectory.getValue();
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (DataOutputStream book = new DataOutputStream(new FileOutputStream(new File(dir, "opening_book.ob")))) {
            book.writeChars("OB");
            book.writeByte(1); // format version
            book.writeByte(19);
            book.writeUTF("test book");
            book.writeInt(1); // one position: the empty board, hash 0
            book.writeLong(0L);
            book.writeByte(1); // one move: x 3, y 3, a win rate of 55.00%
            book.writeShort(3 * 19 + 3);
            book.writeShort(5500);
        }
        game.findViewById(R.id.settings).performClick();
        TestDevice.idle();
        AlertDialog analyse = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SwitchButton) analyse.findViewById(R.id.opening_book)).setChecked(true);
        analyse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestDevice.idle();
        } catch (LinkageError walled) {
            // the OK button's analytics event, after the book is loaded and switched on, stops at the native library (README)
        }
        // A move off the book and its retraction bring the board back to the empty position.
        BoardView board = game.findViewById(R.id.board);
        assertTrue(facade.canPlaceStone(new Intersection(9, 9)));
        TestDevice.idle();
        assertEquals(0, board.markers.size()); // off the book: no guide
        facade.undo();
        TestDevice.idle();
        assertEquals(1, board.markers.size());
        assertEquals(new Pair<>(new Intersection(3, 3), "55.0"), board.markers.get(0));
        // and drawn there, in the guides' colour.
        Bitmap drawn = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(drawn));
        int at = Math.round(board.offset + 3 * board.squareSize);
        int half = Math.round(board.squareSize / 2);
        int marked = 0;
        for (int x = at - half; x <= at + half; x++) {
            for (int y = at - half; y <= at + half; y++) {
                if (drawn.getPixel(x, y) == board.markerColor) marked++;
            }
        }
        assertTrue(marked > 0);
    }

    /** Opens the play settings through the analyse / play switch, picks the labelled item of a spinner and confirms. */
    private void playSettingsWith(int spinner, String label) {
        game.findViewById(R.id.switch_right).performClick();
        TestDevice.idle();
        AlertDialog play = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner list = play.findViewById(spinner);
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) position = i;
        }
        assertTrue(label + " is listed", position >= 0);
        list.setSelection(position);
        play.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestDevice.idle();
        } catch (LinkageError walled) {
            // the OK button's analytics event, after the play config is stored, stops at the native library (README)
        }
    }

    /**
     * J38: the opponent's level picked as 18 kyu plays with the 16-18 kyu weight (level 0 is the
     * strongest), the warlike style (a raised playout-doubling advantage) and white can be picked.
     */
    @Test
    public void thePickedLevelAndStyleAreTheOpponents() {
        GameController facade = start();
        playSettingsWith(R.id.difficulty, "18级");
        assertFalse(facade.gameState.isAnalysisMode()); // the play settings taken from the switch start play mode
        assertEquals(app.ui.KataWeightConfig.weightK16To18File,
                ((cn.garlavik.aq.core.engine.kata.local.LocalKataConfig) facade.gameState.config.getPlayModeSelectConfig()).mWeight);
        playSettingsWith(R.id.style, "好战");
        assertTrue(facade.gameState.config.mPlayModeConfig.isWarlikeStyle());
        // white picked: the player plays white
        playSettingsWith(R.id.color, game.getString(R.string.white));
        assertEquals(-1, facade.gameState.config.mPlayModeConfig.mPlayerColor);
        // resigning switched off and five byo-yomi periods set; a period's seconds stay as shown
        game.findViewById(R.id.switch_right).performClick();
        TestDevice.idle();
        AlertDialog play = (AlertDialog) ShadowDialog.getLatestDialog();
        int seconds = ((PlusMinusEditText) play.findViewById(R.id.player_byoyomi_time)).getNumber();
        ((SwitchButton) play.findViewById(R.id.allow_resign)).setChecked(false);
        ((PlusMinusEditText) play.findViewById(R.id.player_byoyomi_count)).setNumber(5);
        play.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestDevice.idle();
        } catch (LinkageError walled) {
            // the OK button's analytics event, after the play config is stored (README)
        }
        assertTrue(facade.gameState.config.mPlayModeConfig.mDoNotResign);
        assertEquals(5, facade.gameState.config.mPlayModeConfig.mPlayerByoyomiCount);
        assertEquals(seconds, facade.gameState.config.mPlayModeConfig.mPlayerByoyomiTime);
        // the switch back to analysis, its settings confirmed: analysis mode again
        game.findViewById(R.id.switch_left).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestDevice.idle();
        } catch (LinkageError walled) {
            // the OK button's analytics event (README)
        }
        assertTrue(facade.gameState.isAnalysisMode());
    }
}
