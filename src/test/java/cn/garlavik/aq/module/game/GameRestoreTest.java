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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J19: the game saved on leaving the screen is restored, at the move shown, when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameRestoreTest {

    @Test
    public void theSavedGameReopensAtTheMoveShown() throws Exception {
        Intent next = TestDevice.agreedStart();
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]PB[Alpha];B[pd];W[dp];B[pp];W[dd])".getBytes("UTF-8"));
        first.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(sgf)));
        GameController facade = first.get().gameFacade;
        for (int i = 0; i < 200 && !"Alpha".equals(facade.getBlackName()); i++) TestDevice.idle();
        facade.branchEditor.advanceToNextMove();
        facade.branchEditor.advanceToNextMove();
        TestDevice.idle();
        assertEquals(2, facade.gameState.whitePlayer.getMoveNo());
        // The game is kept in the background on leaving; its config is written last.
        File kept = new File(first.get().getFilesDir(), "CACHE_CONFIG");
        kept.delete();
        first.pause().saveInstanceState(new Bundle()).stop().destroy();
        for (int i = 0; i < 200 && !kept.exists(); i++) TestDevice.idle();
        TestDevice.idle();

        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class, new Intent(next).setData(null)).setup();
        GameController restored = second.get().gameFacade;
        for (int i = 0; i < 200 && !"Alpha".equals(restored.getBlackName()); i++) TestDevice.idle();
        TestDevice.idle();
        assertEquals("Alpha", restored.getBlackName());
        assertEquals(2, restored.gameState.whitePlayer.getMoveNo());
        assertEquals(2, ((BoardView) second.get().findViewById(R.id.board)).stones.size());
        second.destroy();
    }
}
