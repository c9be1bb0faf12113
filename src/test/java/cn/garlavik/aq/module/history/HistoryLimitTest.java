package cn.garlavik.aq.module.history;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import app.listener.HistoryItem;
import app.ui.SgfArchive;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J17: past 256 kept games the oldest go: the newest 128 stay, the game just left first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HistoryLimitTest {

    @Test
    public void pastTheLimitTheNewestKeptGamesStay() throws Exception {
        Intent next = TestDevice.agreedStart();
        File dir = new File(SgfArchive.ARCHIVE_DIR.getUri().getPath());
        long old = System.currentTimeMillis() - 36_000_000;
        for (int i = 0; i < 256; i++) {
            File sgf = new File(dir, "old" + i + ".sgf");
            Files.write(sgf.toPath(), ("(;GM[1]SZ[19]PB[Old" + i + "];B[pd])").getBytes(StandardCharsets.UTF_8));
            sgf.setLastModified(old + i * 1000L);
        }
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Alpha]PW[Beta];B[pd];W[dp])");
        File kept = new File(game.get().getFilesDir(), "CACHE_CONFIG"); // written after the history entry
        kept.delete();
        game.pause().saveInstanceState(new Bundle()); // kept on leaving
        TestDevice.waitFor("the kept game", kept::exists);
        assertEquals(128, dir.listFiles().length);
        HistorySgfActivity history = Robolectric.buildActivity(HistorySgfActivity.class).setup().get();
        for (int i = 0; i < 50 && history.scope.items.isEmpty(); i++) TestDevice.idle();
        assertEquals("Alpha", ((HistoryItem) history.scope.items.get(0)).sgfGame.getProperty("PB"));
        game.destroy();
    }
}
