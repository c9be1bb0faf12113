package cn.garlavik.aq.module.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import cn.garlavik.aq.TestDevice;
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

/** J19: a game left on a variation's move reopens on that move of that variation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GameRestoreVariationTest {

    @Test
    public void theSavedGameReopensOnTheVariationShown() throws Exception {
        Intent next = TestDevice.agreedStart();
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "branches.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]PB[Alpha];B[pd](;W[dp];B[pp])(;W[dd];B[dp]))".getBytes("UTF-8"));
        first.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(sgf)));
        GameController facade = first.get().gameFacade;
        for (int i = 0; i < 200 && !"Alpha".equals(facade.getBlackName()); i++) TestDevice.idle();
        // The second variation's last move, W[dd] then B[dp].
        facade.goToNode(facade.gameState.blackPlayer.root.next.variations.first().next);
        TestDevice.idle();
        assertEquals("dp", facade.gameState.whitePlayer.getProperty("B"));
        File kept = new File(first.get().getFilesDir(), "CACHE_CONFIG");
        kept.delete();
        first.pause().saveInstanceState(new Bundle()).stop().destroy();
        for (int i = 0; i < 200 && !kept.exists(); i++) TestDevice.idle();
        TestDevice.idle();

        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class, new Intent(next).setData(null)).setup();
        GameController restored = second.get().gameFacade;
        for (int i = 0; i < 200 && !"Alpha".equals(restored.getBlackName()); i++) TestDevice.idle();
        TestDevice.idle();
        assertEquals(3, restored.gameState.whitePlayer.getMoveNo());
        assertEquals("dp", restored.gameState.whitePlayer.getProperty("B"));
        assertEquals("dd", restored.gameState.whitePlayer.parent.getProperty("W"));
        second.destroy();
    }
}
