package cn.garlavik.aq.module.variation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Intersection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J19/J23/J40: the variation screen places a marked move with its OK button; its save dialog hands the saved file's path on; its "add branch"
 * hands its line back (request 101, KEY_VARIATION_NODE), and the game screen adds it below the
 * current move (the variation screen is opened as AppUtils.startVariation opens it, whose analytics
 * event first needs the native library).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VariationBranchTest {

    @Test
    public void addBranchHandsBackTheMovePlayedOnTheVariationBoard() {
        TestDevice.prepare();
        PreferenceUtil.putInt(2, "KEY_INPUT_METHOD");
        SgfGame game = AppUtils.Companion.createDefaultGame();
        VariationActivity.Companion.setGameCollection(game);
        VariationActivity.Companion.setRootNode(game.root);
        ActivityController<VariationActivity> controller = Robolectric.buildActivity(VariationActivity.class).setup();
        VariationActivity screen = controller.get();
        BoardView board = screen.findViewById(R.id.board);
        float at = board.getWidth() / 2f;
        TestDevice.touch(board, at, at);
        assertEquals(0, board.stones.size()); // the tap only marks the point
        screen.findViewById(R.id.ok).performClick(); // the OK button places the marked move
        TestDevice.idle();
        assertEquals(1, board.stones.size());
        screen.findViewById(R.id.undo).performClick(); // the move is taken back, then played again
        TestDevice.idle();
        assertEquals(0, board.stones.size());
        screen.findViewById(R.id.redo).performClick();
        TestDevice.idle();
        assertEquals(1, board.stones.size());
        SgfNode2 played = screen.gameFacade.gameState.whitePlayer;
        screen.gameFacade.canPlaceStone(new Intersection(15, 15)); // the line goes on: its first move is handed back
        TestDevice.idle();

        screen.findViewById(R.id.add_branch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(played, result.getSerializableExtra("KEY_VARIATION_NODE"));
        controller.destroy();
    }

    @Test
    public void theGameScreenAddsTheHandedBackBranchBelowTheCurrentMove() {
        Intent next = TestDevice.agreedStart();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        SgfNode2 current = game.gameFacade.gameState.whitePlayer;
        SgfNode2 branch = new SgfNode2(null);
        branch.addProperty("B", "pd");

        game.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("KEY_VARIATION_NODE", branch));
        TestDevice.idle();

        assertEquals("pd", current.next.getProperty("B"));
        controller.destroy();
    }

    /** J40/J23: a line opened on the variation screen from a handicap game's position (as the variations tab builds it: the position as setup stones, the handicap kept) shows black's first move. */
    @Test
    public void aLineFromAHandicapGamesPositionShowsBlacksFirstMove() {
        TestDevice.prepare();
        SgfGame game = new SgfGame();
        game.setBoardSize(19);
        game.setHandicap(2);
        game.root = new SgfNode2(null);
        game.addProperty("AB", "dp,pd");
        game.addProperty("AW", "dd");
        SgfNode2 black = new SgfNode2(game.root);
        black.addProperty("B", "qq");
        game.root.addChild(black);
        SgfNode2 white = new SgfNode2(black);
        white.addProperty("W", "cq");
        black.addChild(white);
        game.finishSetup();
        VariationActivity.Companion.setGameCollection(game);
        VariationActivity.Companion.setRootNode(white);
        VariationActivity.Companion.setInfoText("Q3 胜率:56.00%");
        ActivityController<VariationActivity> controller = Robolectric.buildActivity(VariationActivity.class).setup();
        TestDevice.idle();
        assertEquals("Q3 胜率:56.00%", ((TextView) controller.get().findViewById(R.id.info)).getText().toString());
        assertEquals(1, controller.get().gameFacade.gameState.board.colorAt(new Intersection(16, 16)));
        assertEquals(5, ((BoardView) controller.get().findViewById(R.id.board)).stones.size());
        controller.destroy();
    }

    /** J23: turning the device keeps the variation screen open on the moves tried on its board. */
    @Test
    public void aTurnedVariationScreenKeepsItsBoard() {
        ActivityController<VariationActivity> controller = openTheVariationBoard();
        VariationActivity screen = controller.get();
        screen.gameFacade.canPlaceStone(new Intersection(3, 3));
        TestDevice.idle();
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 800;
        turned.screenHeightDp = 360;
        controller.configurationChange(turned);
        TestDevice.idle();
        VariationActivity shown = controller.get();
        assertTrue(!shown.isFinishing()); // a screen built again finds no game handed to it and closes
        assertEquals(1, ((BoardView) shown.findViewById(R.id.board)).stones.size());
        controller.destroy();
    }

    /** J23: a screen built again by the system (a theme or language change) keeps the game handed to it. */
    @Test
    public void aRecreatedVariationScreenStaysOpen() {
        ActivityController<VariationActivity> controller = openTheVariationBoard();
        controller.recreate();
        TestDevice.idle();
        assertTrue(!controller.get().isFinishing());
        controller.destroy();
    }

    /** Saves through the screen's save dialog, under the given game name (null keeps the one proposed). */
    private static VariationActivity saveOnTheVariationBoard(ActivityController<VariationActivity> controller, String name) {
        VariationActivity screen = controller.get();
        screen.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (name != null) ((android.widget.EditText) dialog.findViewById(R.id.match_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        return screen;
    }

    private static ActivityController<VariationActivity> openTheVariationBoard() {
        TestDevice.prepare();
        SgfGame game = AppUtils.Companion.createDefaultGame();
        VariationActivity.Companion.setGameCollection(game);
        VariationActivity.Companion.setRootNode(game.root);
        return Robolectric.buildActivity(VariationActivity.class).setup();
    }

    @Test
    public void savingAgainWritesNextToTheRecordSavedBefore() {
        ActivityController<VariationActivity> controller = openTheVariationBoard();
        VariationActivity screen = saveOnTheVariationBoard(controller, null);
        java.io.File first = new java.io.File(screen.gameFacade.gameState.name);
        assertTrue(first.getPath(), first.isFile()); // the save dialog hands on the path it saved to
        // A name too long for a file fails to save, and the path it did not write is not handed on.
        saveOnTheVariationBoard(controller, "\u957f".repeat(90));
        assertEquals(first.getPath(), screen.gameFacade.gameState.name);
        saveOnTheVariationBoard(controller, null);
        java.io.File second = new java.io.File(screen.gameFacade.gameState.name);
        assertTrue(second.getPath(), second.isFile());
        assertEquals(first.getParent(), second.getParent());
        controller.destroy();
    }
}
