package cn.garlavik.aq.module.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.aq.core.GameController;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J19: the game saved on leaving the screen is restored, at the move shown (also on a variation), with its settings,
 * when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameRestoreTest {
    private ActivityController<GameActivity> second;

    @After
    public void closeTheScreen() {
        if (second != null) second.destroy();
    }

    /** Opens the record, goes where step goes, leaves the screen, and opens it again. */
    private GameController reopened(String record, Consumer<GameController> step) throws Exception {
        Intent next = TestDevice.agreedStart();
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.sgf");
        Files.write(sgf.toPath(), record.getBytes("UTF-8"));
        first.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(sgf)));
        GameController facade = first.get().gameFacade;
        TestDevice.waitFor("the record", () -> "Alpha".equals(facade.getBlackName()));
        step.accept(facade);
        TestDevice.idle();
        // The game is kept in the background on leaving; its config is written last.
        File kept = new File(first.get().getFilesDir(), "CACHE_CONFIG");
        kept.delete();
        // As on a device, the screen is destroyed well after the save starts (destroying cancels it).
        first.pause().saveInstanceState(new Bundle()).stop();
        TestDevice.waitFor("the kept game", kept::exists);
        TestDevice.idle();
        first.destroy();

        second = Robolectric.buildActivity(GameActivity.class, new Intent(next).setData(null)).setup();
        GameController restored = second.get().gameFacade;
        TestDevice.waitFor("the restored game", () -> "Alpha".equals(restored.getBlackName()));
        TestDevice.idle();
        assertEquals("Alpha", restored.getBlackName());
        return restored;
    }

    @Test
    public void theSavedGameReopensAtTheMoveShown() throws Exception {
        GameController restored = reopened("(;GM[1]SZ[19]PB[Alpha];B[pd];W[dp];B[pp];W[dd])", facade -> {
            facade.branchEditor.advanceToNextMove();
            facade.branchEditor.advanceToNextMove();
            facade.gameState.config.mPlayModeConfig.mPlayerColor = -1;
        });
        assertEquals(2, restored.gameState.whitePlayer.getMoveNo());
        assertEquals("the settings kept with the game", -1, restored.gameState.config.mPlayModeConfig.mPlayerColor);
        assertEquals(2, ((BoardView) second.get().findViewById(R.id.board)).stones.size());
    }

    @Test
    public void theSavedGameReopensOnTheVariationShown() throws Exception {
        // The second variation's last move, W[dd] then B[dp].
        GameController restored = reopened("(;GM[1]SZ[19]PB[Alpha];B[pd](;W[dp];B[pp])(;W[dd];B[dp]))",
                facade -> facade.goToNode(facade.gameState.blackPlayer.root.next.variations.first().next));
        assertEquals(3, restored.gameState.whitePlayer.getMoveNo());
        assertEquals("dp", restored.gameState.whitePlayer.getProperty("B"));
        assertEquals("dd", restored.gameState.whitePlayer.parent.getProperty("W"));
    }
}
