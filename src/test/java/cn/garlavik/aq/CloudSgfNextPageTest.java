package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.sgf.SgfApi;
import app.sgf.SgfClient;
import app.sgf.SgfService;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J70: the record list's loading footer, once in view, asks the site for the next page, and its records are added to the list. */
@RunWith(RobolectricTestRunner.class)
public class CloudSgfNextPageTest {

    @Test
    public void footerInViewFetchesNextPage() throws Exception {
        TestDevice.agreedStart();
        // A site on this machine; its page holds one record.
        HttpServer site = CloudSgfOfflineTest.site("page");
        CloudSgfActivity screen = Robolectric.buildActivity(CloudSgfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] asked = {-1};
        screen.sgfCrawler = new SgfClient(new SgfApi() {
            public String baseUrl() { return "UTF-8"; } // the charset its pages are read in
            public String buildUrl(int pageNumber, String key) { asked[0] = pageNumber; return "http://127.0.0.1:" + site.getAddress().getPort() + "/"; }
            public SgfService service() { return null; }
            public ArrayList fetchSgfList(int pageNumber, String key, String data) {
                SgfGame record = new SgfGame();
                record.root = new SgfNode2(null);
                record.putProperty("PB", "Page" + pageNumber);
                ArrayList<SgfGame> page = new ArrayList<>();
                page.add(record);
                return page;
            }
        });
        screen.retryCount = 1;
        int before = screen.sourceLoader.items.size();
        // What the list's scroll listener runs when the footer shows and no load is under way.
        screen.sourceLoader.loadingState.onChange.invoke();
        assertEquals(2, asked[0]);
        assertEquals(1, screen.sourceLoader.loadingState.moveCount.getValue());
        TestDevice.waitFor("the second page", () -> screen.retryCount == 2);
        site.stop(0);
        assertEquals("the page's record is added to the list", before + 1, screen.sourceLoader.items.size());
    }
}
