package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pager.Branch;
import app.prefs.PreferenceUtil;
import app.prefs.TtsManager;
import app.settings.PreferenceTextBinder;
import app.ui.TtsSpeaker;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.HeatMapView;
import game.go.Intersection;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import app.game.ui.MenuClickHandler;
import audio.SoundPlayer;
import cn.garlavik.aq.module.settings.SettingsActivity;

/**
 * The game screen (J07-J28; J21 as far as the current screen edits the tree, a branch's label and comments): the board, the toolbar, the record and its tree, driven through the
 * views of the started screen. A tall screen leaves the tab pager (move tree) room under the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameScreenTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /** Splash, privacy agreed, then the game screen the splash starts (as in StartTest). */
    private GameController start() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        // The last game is restored on an IO thread; the keep-alive service is bound right after.
        TestDevice.awaitServiceBound();
        return game.gameFacade;
    }

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private int moveNo() {
        return game.gameFacade.gameState.whitePlayer.getMoveNo();
    }

    private int stonesShown() {
        return ((BoardView) game.findViewById(R.id.board)).stones.size();
    }

    private void touch(int id) {
        TestDevice.touch(game.findViewById(id), 5, 5);
    }

    private void click(int id) {
        game.findViewById(id).performClick();
        TestDevice.idle();
    }

    /** Plays at (x, y) the default way: tap once to mark the point, tap it again to place. */
    private void play(int x, int y) {
        TestDevice.play(game, x, y);
    }

    /** Hands the record to the screen as a file manager does, and waits until it is read. */
    private void open(File sgf) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sgf)));
        TestDevice.waitForMoves(game.gameFacade);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void touchingTheBoardPlaysMovesAndCapturesWithTheirSounds() {
        GameController facade = start();
        // A touch a third of a square up and left of a point still takes that point.
        BoardView board = game.findViewById(R.id.board);
        float near = board.offset + 3 * board.squareSize - board.squareSize / 3;
        TestDevice.touch(board, near, near);
        assertEquals(new Intersection(3, 3), board.getHighlightIntersection());
        play(1, 0); // black
        play(0, 0); // white in the corner
        play(0, 1); // black takes it
        assertEquals(3, moveNo());
        assertEquals(2, stonesShown());
        assertEquals(1, facade.getBlackCaptures() + facade.getWhiteCaptures());
        // The stones a player took are counted beside their name.
        assertEquals("1", ((TextView) game.findViewById(R.id.black_capture)).getText().toString());
        assertEquals("0", ((TextView) game.findViewById(R.id.white_capture)).getText().toString());
        // J28: the sounds are played once the pool has loaded them.
        ShadowSoundPool pool = shadowOf(SoundPlayer.instance.pool);
        pool.notifyResourceLoaded(R.raw.move_wood, true);
        pool.notifyResourceLoaded(R.raw.take_less, true);
        assertTrue(pool.wasResourcePlayed(R.raw.move_wood));
        assertTrue(pool.wasResourcePlayed(R.raw.take_less));
        // J10: white may not play back into the taken point: it has no liberty and takes nothing.
        play(0, 0);
        assertEquals(3, moveNo());
        assertEquals(2, stonesShown());
        // J11: a step back puts the taken stone back; a step forward takes it again with its sound.
        touch(R.id.undo);
        assertEquals(-1, ((BoardView) game.findViewById(R.id.board)).stones.get(new Intersection(0, 0)).color);
        pool.clearPlayed();
        SystemClock.sleep(700); // past the button's double-tap guard
        touch(R.id.redo);
        assertEquals(2, stonesShown());
        assertTrue(pool.wasResourcePlayed(R.raw.take_less));
    }

    /** J10: with the "confirm with the button" input a tap only marks the point; a tap on the floating OK button places the stone. */
    @Test
    public void theFloatingOkButtonPlacesTheMarkedMove() {
        Intent next = TestDevice.agreedStart();
        PreferenceUtil.putInt(2, "KEY_INPUT_METHOD");
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        BoardView board = game.findViewById(R.id.board);
        View ok = game.findViewById(R.id.ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        float at = board.offset + 3 * board.squareSize;
        TestDevice.touch(board, at, at);
        assertEquals(0, stonesShown());
        TestDevice.touch(ok, 5, 5); // a finger's tap, through the button's own drag handling
        assertEquals(1, stonesShown());
        assertEquals(1, moveNo());
    }

    @Test
    public void aPlayedMoveIsSpokenWhenSpeechIsOn() {
        start();
        TextToSpeech tts = TestDevice.speechOn();
        play(3, 3);
        assertEquals(game.getString(R.string.black) + ":D,16", shadowOf(tts).getLastSpokenText());
        play(15, 15);
        assertEquals(game.getString(R.string.white) + ":Q,4", shadowOf(tts).getLastSpokenText());
        // A step back speaks nothing.
        touch(R.id.undo);
        assertEquals(game.getString(R.string.white) + ":Q,4", shadowOf(tts).getLastSpokenText());
    }

    /** J28: a move played while the speech engine is still coming up is spoken once it is up. */
    @Test
    public void aMovePlayedBeforeTheSpeechEngineIsUpIsSpokenOnceItIs() {
        start();
        TextToSpeech tts = TestDevice.speechSwitchedOn();
        play(3, 3);
        assertNull(shadowOf(tts).getLastSpokenText());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestDevice.idle();
        assertEquals(game.getString(R.string.black) + ":D,16", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void mainMenuSettingsItemOpensTheSettingsScreen() {
        start();
        // The item's handler, as the main menu popup calls it (the popup itself first sends an
        // analytics event, which needs the native library).
        new MenuClickHandler(game.segmentOfMenuBar, 0).onSelect(0, game.getString(R.string.menu_settings));
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void toolbarAndVolumeKeysStepThroughTheMoves() {
        start();
        play(3, 3);
        play(15, 15);
        play(2, 2);
        BoardView board = game.findViewById(R.id.board);
        assertEquals(Integer.valueOf(3), board.moveNumbers.get(new Intersection(2, 2)));
        touch(R.id.undo);
        assertEquals(2, moveNo());
        // The bar names the move to play.
        assertEquals("第 3 手（黑）", ((TextView) game.findViewById(R.id.winning_bar_tip)).getText().toString());
        // A quick second tap is a step too, not a double tap lost.
        touch(R.id.undo);
        assertEquals(1, moveNo());
        click(R.id.first);
        assertEquals(0, stonesShown());
        touch(R.id.redo);
        assertEquals(1, moveNo());
        click(R.id.last);
        assertEquals(3, moveNo());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(2, stonesShown());
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, stonesShown());
        // A stone keeps its own number after the steps back and forth.
        assertEquals(Integer.valueOf(3), board.moveNumbers.get(new Intersection(2, 2)));
        // Holding "previous" keeps stepping back.
        View prev = game.findViewById(R.id.undo);
        long t = SystemClock.uptimeMillis();
        prev.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a long press
        for (int i = 0; i < 100 && moveNo() > 0; i++) {
            TestDevice.idle(); // the repeat timer steps on its own thread
        }
        prev.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestDevice.idle();
        assertEquals(0, moveNo());
        // At the start volume up has no move to step back to: the key is left to the volume.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Holding "next" keeps stepping forward, to the line's end.
        View next = game.findViewById(R.id.redo);
        t = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a long press
        for (int i = 0; i < 100 && moveNo() < 3; i++) {
            TestDevice.idle();
        }
        next.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestDevice.idle();
        assertEquals(3, moveNo());
        assertEquals(3, stonesShown());
    }

    @Test
    public void retractTakesTheLastMoveBack() {
        GameController facade = start();
        play(3, 3);
        play(15, 15);
        click(R.id.retract);
        assertEquals(1, moveNo());
        assertEquals(1, stonesShown());
        assertFalse("the move is gone from the record", facade.gameState.blackPlayer.toSgfString().contains("W[pp]"));
        // and from the tree, which loses its column
        assertEquals(2, ((ViewGroup) game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row)).getChildCount());
        // A pass taken back gives the move before it the last-move mark again.
        click(R.id.pass);
        confirm();
        click(R.id.retract);
        assertEquals(new Intersection(3, 3), ((BoardView) game.findViewById(R.id.board)).highlightStone.intersection);
    }

    @Test
    public void resignAfterConfirmingEndsTheGame() {
        GameController facade = start();
        click(R.id.resign);
        confirm();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.game_end_msg);
        assertTrue(message.getText().toString().endsWith("认输"));
        assertEquals("W+R", facade.getResult()); // black, to move, resigned
    }

    @Test
    public void viewIntentOpensTheRecordAndStepsThroughIt() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]PB[Alpha]PW[Beta]UR[https://example.org/1];B[pd]C[first move];W[dp]MN[10];B[pp])".getBytes("UTF-8"));
        GameController facade = start();
        open(sgf);
        assertEquals("Alpha", facade.getBlackName());
        assertEquals("https://example.org/1", facade.gameState.blackPlayer.getUrl()); // opened with no link, the record keeps its own
        touch(R.id.redo);
        assertEquals(1, stonesShown());
        assertEquals("first move", game.segmentOfGame.commentaryView.getText().toString());
        // A long press on the comment copies it.
        assertTrue(game.segmentOfGame.commentaryView.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first move", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.last);
        assertEquals(3, moveNo());
        assertEquals("", game.segmentOfGame.commentaryView.getText().toString()); // a move without a comment clears it
        // MN renumbers the stones from its move on.
        assertEquals(Integer.valueOf(11), ((BoardView) game.findViewById(R.id.board)).moveNumbers.get(new Intersection(15, 15)));
    }

    /** J16: a record's marks on a move (a triangle, a label) are drawn with it; the next move takes them off and keeps the stones. */
    @Test
    public void theMarksOfAMoveAreDrawnAtThatMove() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "marks.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19];B[pd]TR[pd]LB[dd:A];W[dp])".getBytes("UTF-8"));
        start();
        open(sgf);
        BoardView board = game.findViewById(R.id.board);
        touch(R.id.redo);
        assertEquals(1, stonesShown());
        assertEquals(2, board.icons.size());
        assertEquals("A", board.icons.get(1).first.label);
        click(R.id.last);
        assertEquals(2, stonesShown());
        assertEquals(0, board.icons.size());
    }

    /** J16: a node that erases a stone (AE) takes it off the board. */
    @Test
    public void aNodeErasingAStoneTakesItOffTheBoard() throws Exception {
        start();
        open(TestDevice.recordFile("erase.sgf", "(;GM[1]SZ[19];B[pd];W[dp];AE[pd])"));
        click(R.id.last);
        assertEquals(1, stonesShown());
        assertNull(((BoardView) game.findViewById(R.id.board)).stones.get(new Intersection(15, 3)));
    }

    /** J11/J75: with the setting on, holding a stone (the finger trembling within the slop) goes to that stone's move. */
    @Test
    public void holdingAStoneGoesToItsMoveWhenTheSettingIsOn() throws Exception {
        start();
        open(TestDevice.recordFile("hold.sgf", "(;GM[1]SZ[19];B[pd];W[dp];B[pp])"));
        new PreferenceTextBinder(Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfFunction, 8).invoke(0, "on");
        click(R.id.last);
        BoardView board = game.findViewById(R.id.board);
        float[] at = TestDevice.at(board, 15, 3);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[0] + 1, at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a long press
        board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 1, at[1], 0));
        TestDevice.idle();
        assertEquals(1, moveNo());
    }

    /** J11: a pass as the next move marks no point on the board (it was drawn off the grid's corner). */
    @Test
    public void aPassAsTheNextMoveMarksNoPoint() throws Exception {
        start();
        open(TestDevice.recordFile("pass.sgf", "(;GM[1]SZ[19];B[pd];W[])"));
        touch(R.id.redo);
        BoardView board = game.findViewById(R.id.board);
        java.util.List<Float> xs = new java.util.ArrayList<>();
        board.draw(new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                xs.add(cx);
            }
        });
        for (float x : xs) {
            assertTrue("a mark at x " + x, x > board.offset - board.squareSize / 2);
        }
    }

    @Test
    public void longPressingABranchRowEditsItsLabel() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "branches.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19];B[pd](;W[dp])(;W[dd]))".getBytes("UTF-8"));
        start();
        open(sgf);
        // The extra row (retract, pass) folded away leaves the tab page room for the branch list under the two-row tree.
        click(R.id.extra);
        touch(R.id.redo);
        // The branch list of the move-tree tab: the next move (A), then the variation (B).
        View tab = game.segmentOfGame.moveTreeView;
        RecyclerView branches = null;
        while (branches == null) {
            tab = (View) tab.getParent();
            branches = tab.findViewById(R.id.list);
        }
        Branch first = (Branch) game.segmentOfGame.markPainter.items.get(0);
        assertEquals("A", first.label);
        assertEquals("dp", first.node.getMoveString());
        assertEquals("dd", ((Branch) game.segmentOfGame.markPainter.items.get(1)).node.getMoveString());
        assertTrue(branches.getChildAt(0).performLongClick());
        TestDevice.idle();
        AlertDialog label = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) label.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("A", input.getText().toString());
        // Kept trimmed, on one line.
        input.setText(" Jose\nki ");
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals("Joseki", first.node.getProperty("N"));
        assertEquals("Joseki  2.dp", ((TextView) branches.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Edited again, the dialog starts from the label given.
        assertTrue(branches.getChildAt(0).performLongClick());
        TestDevice.idle();
        label = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Joseki", ((EditText) ((ViewGroup) label.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getText().toString());
    }

    /**
     * J20/J36: at the start of a record the branch rows take the first node's labels, as the board
     * shows them, and the next-move marks flag a move by the start's win rate.
     */
    @Test
    public void theStartOfARecordReadsItsFirstNode() throws Exception {
        start();
        open(TestDevice.recordFile("labels.sgf", "(;GM[1]SZ[19]LB[dp:A][pd:B]V[0.45](;B[pd]V[0.2])(;B[dp]))"));
        Branch first = (Branch) game.segmentOfGame.markPainter.items.get(0);
        assertEquals("A", first.label);
        assertEquals("dp", first.node.getMoveString());
        // Black's 0.45 at the start falls to 0.2 after pd: past the 15% threshold.
        List<?> marks = ((BoardView) game.findViewById(R.id.board)).forecasts;
        assertTrue(marks.contains(new Pair<>(new Intersection(15, 3), true)));
    }

    /** J08/J38: rebuilt by a change it does not handle itself (night mode, language), the screen's new game has no engine, and its analysis switch says so. */
    @Test
    public void aRebuiltScreenShowsTheAnalysisSwitchAsItsGameHasIt() {
        start();
        ((com.kyleduo.switchbutton.SwitchButton) game.findViewById(R.id.state)).setCheckedNoEvent(true);
        controller.recreate();
        game = controller.get();
        TestDevice.idle();
        assertFalse(((com.kyleduo.switchbutton.SwitchButton) game.findViewById(R.id.state)).isChecked());
    }

    @Test
    public void theCommentDialogWritesTheMovesCommentOrAtTheStartTheGames() {
        GameController facade = start();
        play(3, 3);
        for (String text : new String[] {"a good start", "opening remarks"}) {
            click(R.id.edit_comment);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentary)).setText(text);
            confirm();
            assertEquals(text, game.segmentOfGame.commentaryView.getText().toString());
            click(R.id.first);
        }
        assertEquals("a good start", facade.gameState.blackPlayer.root.next.getComment());
        assertTrue(facade.gameState.blackPlayer.toSgfString().contains("C[opening remarks]"));
        // Opened again at the start, the dialog holds the game's comment to edit.
        click(R.id.edit_comment);
        assertEquals("opening remarks", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentary)).getText().toString());
    }

    @Test
    public void theCommentStyleChosenInTheCommentDialogRestylesTheCommentary() {
        start();
        click(R.id.edit_comment);
        Dialog comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.comment_style).performClick();
        TestDevice.idle();
        AlertDialog style = (AlertDialog) ShadowDialog.getLatestDialog();
        style.findViewById(R.id.increase).performClick();
        // the text colour: its swatch opens the colour grid; the second colour, then Select
        style.findViewById(R.id.comment_text_color).performClick();
        TestDevice.idle();
        com.afollestad.materialdialogs.MaterialDialog colours = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView grid = colours.findViewById(com.afollestad.materialdialogs.color.R.id.colorPresetGrid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(colours, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        TestDevice.idle();
        style.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        comment.dismiss();
        TestDevice.idle();
        assertEquals(15, PreferenceUtil.getInt("KEY_COMMENT_TEXT_SIZE", 14));
        float sp = game.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(15 * sp, game.segmentOfGame.commentaryView.getTextSize(), 0.01f);
        assertEquals(0xFF444444, game.segmentOfGame.commentaryView.getCurrentTextColor());
        // and the comment dialog opened again writes in it
        click(R.id.edit_comment);
        assertEquals(15 * sp, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentary)).getTextSize(), 0.01f);
    }

    @Test
    public void playModeShowsTheResignButtonAndHidesTheModeSwitchUntilAnalysisAgain() {
        GameController facade = start();
        facade.setDisplayMode(1);
        TestDevice.idle();
        assertEquals(View.VISIBLE, game.findViewById(R.id.resign).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.state).getVisibility());
        facade.setDisplayMode(0);
        TestDevice.idle();
        assertEquals(View.GONE, game.findViewById(R.id.resign).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.state).getVisibility());
    }

    @Test
    public void tappingATreeNodeGoesToThatMove() {
        start();
        play(3, 3);
        play(15, 15);
        play(2, 2);
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row);
        row.getChildAt(1).performClick();
        TestDevice.idle();
        assertEquals(1, moveNo());
        assertEquals(1, stonesShown());
        // A lone next move is no branch: the branch list stays empty.
        assertTrue(game.segmentOfGame.markPainter.items.isEmpty());
    }

    /** J20: a node with only a comment has its cell in the tree: tapping it goes there and marks it. */
    @Test
    public void aCommentOnlyNodeHasItsCellInTheTree() throws Exception {
        start();
        open(TestDevice.recordFile("note.sgf", "(;GM[1]SZ[19];B[dd];W[pp];C[note only];B[pd])"));
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row);
        row.getChildAt(3).performClick();
        TestDevice.idle();
        assertEquals("note only", game.gameFacade.gameState.whitePlayer.getComment());
        assertEquals(3, game.segmentOfGame.moveTreeView.getHighlightIndex());
    }

    /** J20: the tree draws each move's cell as a stone of its colour, and underlines in red a move that has a comment. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTreeDrawsStonesOfTheirColourAndMarksCommentedMoves() throws Exception {
        start();
        open(TestDevice.recordFile("drawn.sgf", "(;GM[1]SZ[19];B[dd]C[a note];W[pp])"));
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row);
        android.graphics.Bitmap black = drawn(row.getChildAt(1));
        android.graphics.Bitmap white = drawn(row.getChildAt(2));
        int x = black.getWidth() / 2;
        int above = Math.round(black.getHeight() / 2f - 0.32f * black.getWidth()); // in the stone, above its number
        assertEquals(android.graphics.Color.parseColor("#FF333333"), black.getPixel(x, above));
        assertEquals(android.graphics.Color.WHITE, white.getPixel(x, above));
        assertEquals(android.graphics.Color.RED, black.getPixel(x, black.getHeight() - 1));
        assertTrue(white.getPixel(x, white.getHeight() - 1) != android.graphics.Color.RED);
    }

    private static android.graphics.Bitmap drawn(View cell) {
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cell.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** J11/J20: in a ko the retaking move is a move of its own: "last" goes to it from the first take, and the tree marks it. */
    @Test
    public void lastGoesPastAnEarlierMoveLikeTheLastAndTheTreeMarksIt() throws Exception {
        start();
        open(TestDevice.recordFile("ko.sgf", "(;GM[1]SZ[19];B[ba];W[ca];B[ab];W[db];B[bc];W[cc];B[pd];W[bb];B[cb];W[pp];B[dd]"
                + ";W[bb];B[qq];W[qp];B[cb])"));
        ViewGroup row = game.segmentOfGame.moveTreeView.getChildAt(0).findViewById(R.id.row);
        row.getChildAt(9).performClick(); // the first take at B[cb]
        TestDevice.idle();
        assertEquals(9, moveNo());
        click(R.id.last);
        assertEquals(15, moveNo());
        assertEquals(15, game.segmentOfGame.moveTreeView.getHighlightIndex());
    }

    /** J11: handicap stones recorded as black moves stay on the board when stepping back over them. */
    @Test
    public void steppingBackOverHandicapMovesKeepsTheHandicapStones() throws Exception {
        start();
        open(TestDevice.recordFile("handicap.sgf", "(;GM[1]SZ[19]HA[2];B[dp];B[pd];W[dd])"));
        click(R.id.last);
        assertEquals(3, stonesShown());
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        assertEquals(2, stonesShown());
        assertNull("no move is marked as the last", ((BoardView) game.findViewById(R.id.board)).highlightStone);
        String tip = ((TextView) game.findViewById(R.id.winning_bar_tip)).getText().toString();
        assertTrue(tip, tip.startsWith("第 2 手")); // pd, the second stone, is the move to play
        assertEquals(1, game.gameFacade.gameState.board.colorAt(new Intersection(15, 3))); // pd
    }

    @Test
    public void gameInfoDialogRenamesThePlayersAndTheGame() {
        GameController facade = start();
        click(R.id.player_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.black_name)).setText("Lee");
        ((EditText) dialog.findViewById(R.id.white_name)).setText("Cho");
        ((EditText) dialog.findViewById(R.id.match_name)).setText("Final");
        confirm();
        assertEquals("Lee", facade.getBlackName());
        assertEquals("Cho", facade.getWhiteName());
        assertEquals("Lee", ((TextView) game.findViewById(R.id.black_name)).getText().toString());
        assertEquals("Cho", ((TextView) game.findViewById(R.id.white_name)).getText().toString());
        assertEquals("Final", facade.getGameName());
        assertTrue(facade.gameState.blackPlayer.toSgfString().contains("GN[Final]"));
    }

    @Test
    public void keepAliveServiceIsBoundWhileTheScreenIsOpen() {
        start(); // waits for the binding (J04)
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theAnalysisStoredOnANodeIsShownWhenSteppingToIt() throws Exception {
        // AQ holds the analysis line the app stores on a node (LeelaAnalyseMove.toInfoString).
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "analysed.sgf");
        Files.write(sgf.toPath(), ("(;GM[1]SZ[19];B[pd]AQ[info move D4 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv D4 Q16 ];W[dp])").getBytes("UTF-8"));
        start();
        open(sgf);
        touch(R.id.redo);
        HeatMapView heatMap = game.findViewById(R.id.heat_map);
        assertTrue("a candidate on the heat map", heatMap.playoutMap != null);
        assertEquals(120, heatMap.playoutMap[15 * 19 + 3]); // D4
    }

    @Test
    public void theWinrateBarShowsTheRecordsOwnWinrateAtTheStart() throws Exception {
        // The first node's properties (its analysis too) belong to the game, not to the empty root.
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rates.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]V[0.4];B[pd]V[0.7];W[dp])".getBytes("UTF-8"));
        start();
        open(sgf);
        ProgressBar bar = game.findViewById(R.id.winrate_progress);
        touch(R.id.redo);
        // The bar fills with black's share: black's own 0.7 at its move, then at the start the
        // rate of white (the side not to play there, as the analysis stores it) taken from 100.
        assertEquals(70, bar.getProgress());
        // A move with no rate of its own, and no engine running, empties the bar (it kept the move before's).
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(50, bar.getProgress());
        touch(R.id.first);
        assertEquals(60, bar.getProgress());
    }

    /** J36: with no rate on the move before, the bar marks the change from the start's rate (the game's). */
    @Test
    public void theWinrateBarMarksTheChangeFromTheStart() throws Exception {
        start();
        open(TestDevice.recordFile("change.sgf", "(;GM[1]SZ[19]V[0.4];B[pd];W[dp]V[0.2])"));
        click(R.id.last);
        assertEquals(View.VISIBLE, game.findViewById(R.id.winrate_progress_mask).getVisibility());
    }

    @Test
    public void passesAfterConfirmingAreMovesAndBothAreSeen() {
        GameController facade = start();
        play(3, 3);
        click(R.id.pass);
        confirm();
        assertEquals(2, moveNo());
        assertTrue(facade.gameState.whitePlayer.isPass());
        assertTrue(facade.gameState.blackPlayer.toSgfString().contains(";W[]")); // white's pass
        assertEquals(1, stonesShown());
        click(R.id.pass); // the other side may pass back
        confirm();
        assertEquals(3, facade.gameState.whitePlayer.getMoveNo());
        assertTrue(facade.gameState.whitePlayer.isPass());
        assertTrue(facade.gameState.board.isBothPassed());
    }

    @Test
    public void theCommentOfTheRecordsFirstNodeIsShownAtItsStart() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]C[opening remarks];B[pd]C[first move])".getBytes("UTF-8"));
        start();
        open(sgf);
        click(R.id.redo);
        click(R.id.first);
        assertEquals("opening remarks", game.segmentOfGame.commentaryView.getText().toString());
    }

    @Test
    public void aTapOnTheFirstMoveButtonGoesToTheStart() throws Exception {
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "steps.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19];B[pd];W[dp];B[pp])".getBytes("UTF-8"));
        start();
        open(sgf);
        click(R.id.last);
        // The expanded row of retract and pass lies under the stepping row, not over it.
        TestDevice.tapOn(game.findViewById(R.id.first));
        assertEquals(0, moveNo());
    }

    @Test
    public void thePlayerBarTheModeRowAndTheScorePanelShowEachOfTheirViews() {
        start();
        for (int id : new int[] {R.id.black_name, R.id.black_capture, R.id.white_name, R.id.white_capture, R.id.create, R.id.mode, R.id.state, R.id.shortcut}) {
            assertTrue(game.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(game.findViewById(id)));
        }
        game.findViewById(R.id.score_panel).setVisibility(View.VISIBLE);
        TestDevice.idle();
        for (int id : new int[] {R.id.territory_estimate, R.id.counting_score, R.id.confirm_result, R.id.continue_play}) {
            assertTrue(game.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(game.findViewById(id)));
        }
    }

    /** Real text widths (native graphics): the legacy mode measures a text one pixel a letter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theModeRowKeepsTheRemoteEnginesStopButtonOnTheScreen() {
        start();
        // A remote engine shows the stop button at the end of the mode row (DispatchAction case 11).
        game.findViewById(R.id.stop).setVisibility(View.VISIBLE);
        TestDevice.idle();
        for (int id : new int[] {R.id.create, R.id.settings, R.id.mode, R.id.state, R.id.shortcut, R.id.stop}) {
            assertTrue(game.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(game.findViewById(id)));
        }
    }

    @Test
    public void theTrendTabsColourAndDataFiltersCanEachBePicked() {
        start();
        ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.pager)).setCurrentItem(1, false);
        TestDevice.idle();
        for (int id : new int[] {R.id.black, R.id.white, R.id.lead}) {
            android.widget.RadioButton filter = game.findViewById(id);
            TestDevice.tapOn(filter);
            assertTrue(game.getResources().getResourceEntryName(id), filter.isChecked());
        }
    }

    /** J15: the mode bar's shortcut offers "clear board", which starts a new empty game of the same size and komi. */
    @Test
    public void theShortcutClearsTheBoardForANewGame() {
        GameController facade = start();
        play(3, 3);
        play(15, 15);
        assertEquals(2, stonesShown());
        int size = facade.gameState.boardSize;
        click(R.id.shortcut);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = SettingsUseTest.find(popup.getContentView());
        TextView clear = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (game.getString(R.string.shortcut_clear_board).contentEquals(row.getText())) clear = row;
        }
        clear.performClick();
        TestDevice.idle();
        assertEquals(0, moveNo());
        assertEquals(0, stonesShown());
        assertEquals(size, facade.gameState.boardSize);
        assertNull(facade.gameState.blackPlayer.root.next);
    }
}
