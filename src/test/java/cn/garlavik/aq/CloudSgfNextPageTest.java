/*
 * Tests two actions of the cloud record list screen: loading the next page when the list's footer
 * comes into view, and opening a tapped record on the game screen. Each test starts the screen and
 * swaps its sgfCrawler for an SgfClient over a stub SgfApi that points at a loopback HTTP site
 * from CloudSgfOfflineTest.site. It then drives the screen and waits on its state. The first test
 * records which page number the client asks for, and the second checks the intent handed to the
 * game screen.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.sgf.SgfApi;
import app.sgf.SgfClient;
import app.sgf.SgfService;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.module.game.GameActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // Holds the last page number passed to buildUrl, with -1 meaning it was never asked; a
        // one-element array because the anonymous class can only capture effectively final locals.
        int[] asked = {-1};
        screen.sgfCrawler = new SgfClient(new SgfApi() {
            public String baseUrl() { return "UTF-8"; } // the charset its pages are read in
            // Every page is fetched from the same loopback site whatever the page or key, so only
            // the captured page number tells pages apart.
            public String buildUrl(int pageNumber, String key) { asked[0] = pageNumber; return "http://127.0.0.1:" + site.getAddress().getPort() + "/"; }
            public SgfService service() { return null; }
            // Each fetch yields exactly one record whose black name carries the page number (page
            // 2 gives PB "Page2"), so the list should grow by one.
            public ArrayList fetchSgfList(int pageNumber, String key, String data) {
                SgfGame record = new SgfGame();
                record.root = new SgfNode2(null);
                record.putProperty("PB", "Page" + pageNumber);
                ArrayList<SgfGame> page = new ArrayList<>();
                page.add(record);
                return page;
            }
        });
        // Marks page 1 as loaded; the assertions below expect the next load to ask for page 2 and
        // to move this counter to 2.
        screen.retryCount = 1;
        int before = screen.sourceLoader.items.size();
        // What the list's scroll listener runs when the footer shows and no load is under way.
        screen.sourceLoader.loadingState.onChange.invoke();
        // Asserted before any wait, so the test expects onChange to reach buildUrl on the calling
        // thread.
        assertEquals(2, asked[0]);
        assertEquals(1, screen.sourceLoader.loadingState.moveCount.getValue());
        TestDevice.waitFor("the second page", () -> screen.retryCount == 2);
        // Stopped only after the wait, so the fetch can still reach the site.
        site.stop(0);
        assertEquals("the page's record is added to the list", before + 1, screen.sourceLoader.items.size());
    }

    /** J70: a record tapped in the list is fetched from its link and opens on the game screen, with its link kept. */
    @Test
    public void aTappedRecordOpensOnTheGameScreen() throws Exception {
        TestDevice.agreedStart();
        HttpServer site = CloudSgfOfflineTest.site("(;GM[1]SZ[19]PB[Kuro];B[pd])");
        String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/game";
        CloudSgfActivity screen = Robolectric.buildActivity(CloudSgfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.sgfCrawler = new SgfClient(new SgfApi() {
            public String baseUrl() { return "UTF-8"; }
            public String buildUrl(int pageNumber, String key) { return link; }
            public SgfService service() {
                return new SgfService() {
                    public String baseUrl() { return "UTF-8"; }
                    public String parse(String html) { return html; } // the record's page is the record
                };
            }
            public ArrayList fetchSgfList(int pageNumber, String key, String data) {
                SgfGame record = new SgfGame();
                record.root = new SgfNode2(null);
                record.putProperty("PB", "Kuro");
                // The UR property carries the record's link; the tapped row is expected to fetch
                // it and pass it on as KEY_LIVE_URL.
                record.putProperty("UR", link);
                ArrayList<SgfGame> page = new ArrayList<>();
                page.add(record);
                return page;
            }
        });
        // A connected Wi-Fi network is set before refreshSgf, because the offline test shows that
        // with none the screen shows its stored list and a network toast instead.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.refreshSgf();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Waits for a laid-out row as well as the item, since the click needs a row view.
        TestDevice.waitFor("the record's row", () -> !screen.sourceLoader.items.isEmpty() && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the lambda keeps it
        // in the array to be read once.
        TestDevice.waitFor("the game screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        site.stop(0);
        assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(link, next[0].getStringExtra("KEY_LIVE_URL"));
        // The intent's data is a file path, and its content must match the served text exactly,
        // which shows the passthrough parse kept the page unchanged.
        String record = new String(Files.readAllBytes(new File(next[0].getData().getPath()).toPath()), "UTF-8");
        assertEquals("(;GM[1]SZ[19]PB[Kuro];B[pd])", record);
    }
}
