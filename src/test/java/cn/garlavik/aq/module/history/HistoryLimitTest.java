/*
 * Fills the game archive past the history limit and checks how the list and the folder respond,
 * through real activities run under Robolectric. First, 255 old records are written straight into
 * the archive folder. The history then has to page up to exactly 128 entries. Next, a game screen
 * keeps one more record when it is left, which brings the folder to 256. Leaving it again with
 * another record pushes past 256 and trims the folder to 128, with the record just left listed
 * first.
 */
package cn.garlavik.aq.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** J17: the list shows the newest 128 kept games; 256 kept games all stay; past 256 the oldest go: the newest 128 stay, the game just left first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HistoryLimitTest {

    @Test
    public void pastTheLimitTheNewestKeptGamesStay() throws Exception {
        Intent next = TestDevice.agreedStart();
        File dir = new File(SgfArchive.ARCHIVE_DIR.getUri().getPath());
        // Ten hours before now, so every seeded record is older than the games kept during the
        // test; the times step one second apart, so old0 is oldest and old254 newest.
        long old = System.currentTimeMillis() - 36_000_000;
        for (int i = 0; i < 255; i++) {
            File sgf = new File(dir, "old" + i + ".sgf");
            Files.write(sgf.toPath(), ("(;GM[1]SZ[19]PB[Old" + i + "];B[pd])").getBytes(StandardCharsets.UTF_8));
            sgf.setLastModified(old + i * 1000L);
        }
        HistorySgfActivity full = Robolectric.buildActivity(HistorySgfActivity.class).setup().visible().get();
        while (full.scope.items.size() < 128) { // page after page: the list shows the newest 128
            int shown = full.scope.items.size();
            full.recyclerView.scrollToPosition(full.recyclerView.getAdapter().getItemCount() - 1);
            // Idles at most 100 times for the next page, and the assert below stops the loop if a
            // scroll loads nothing.
            for (int i = 0; i < 100 && full.scope.items.size() == shown; i++) TestDevice.idle();
            assertTrue(full.scope.items.size() > shown);
        }
        assertEquals(128, full.scope.items.size());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Alpha]PW[Beta];B[pd];W[dp])");
        File kept = new File(game.get().getFilesDir(), "CACHE_CONFIG"); // written after the history entry
        // Deleting the marker first means the wait below only ends on the write from this leave,
        // not an earlier one.
        kept.delete();
        game.pause().saveInstanceState(new Bundle()); // kept on leaving
        TestDevice.waitFor("the kept game", kept::exists);
        // 255 seeded records plus the Alpha game make 256, which is at the limit, so none is
        // removed yet.
        assertEquals(256, dir.listFiles().length);
        game.resume();
        TestDevice.openRecord(game, "(;GM[1]SZ[19]PB[Gamma]PW[Beta];B[pd];W[dp])");
        TestDevice.waitFor("the other record", () -> "Gamma".equals(game.get().gameFacade.getBlackName()));
        kept.delete();
        // Leaving with Gamma adds one more file and takes the folder past 256.
        game.pause().saveInstanceState(new Bundle());
        TestDevice.waitFor("the kept game", kept::exists);
        assertEquals(128, dir.listFiles().length);
        // Newest first: Gamma, kept last, has to head the list.
        HistorySgfActivity history = Robolectric.buildActivity(HistorySgfActivity.class).setup().get();
        for (int i = 0; i < 50 && history.scope.items.isEmpty(); i++) TestDevice.idle();
        assertEquals("Gamma", ((HistoryItem) history.scope.items.get(0)).sgfGame.getProperty("PB"));
        game.destroy();
    }
}
