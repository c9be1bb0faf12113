/*
 * Checks that the history loads the archive newest first, across several pages. Twenty-five
 * records are written with modification times one second apart. The list is then scrolled to its
 * end until all are loaded, and the order of the items read back is checked.
 */
package cn.garlavik.aq.module.history;

import static org.junit.Assert.assertEquals;

import app.listener.HistoryItem;
import app.ui.SgfArchive;
import cn.garlavik.aq.TestDevice;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J17: the history lists the kept games newest first, page after page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HistoryPagingTest {

    @Test
    public void theKeptGamesAreListedNewestFirstThroughAllPages() throws Exception {
        TestDevice.agreedStart();
        File dir = new File(SgfArchive.ARCHIVE_DIR.getUri().getPath());
        long first = System.currentTimeMillis() - 3_600_000;
        for (int i = 0; i < 25; i++) { // game i kept i seconds after the first
            File sgf = new File(dir, "game" + i + ".sgf");
            Files.write(sgf.toPath(), ("(;GM[1]SZ[19]PB[P" + i + "]PW[W];B[pd])").getBytes(StandardCharsets.UTF_8));
            sgf.setLastModified(first + i * 1000L);
        }
        HistorySgfActivity history = Robolectric.buildActivity(HistorySgfActivity.class).setup().visible().get();
        for (int i = 0; i < 100 && history.scope.items.isEmpty(); i++) TestDevice.idle();
        for (int page = 0; page < 3; page++) {
            int shown = history.scope.items.size();
            history.recyclerView.scrollToPosition(history.recyclerView.getAdapter().getItemCount() - 1);
            // The wait ends once a page arrives or all 25 are shown, so the later passes cost
            // nothing.
            for (int i = 0; i < 100 && shown < 25 && history.scope.items.size() == shown; i++) TestDevice.idle();
        }
        assertEquals(25, history.scope.items.size());
        for (int i = 0; i < 25; i++) {
            // Newest first, item i is game 24 − i: item 0 is P24, kept last, and item 24 is P0.
            assertEquals("P" + (24 - i), ((HistoryItem) history.scope.items.get(i)).sgfGame.getProperty("PB"));
        }
    }
}
