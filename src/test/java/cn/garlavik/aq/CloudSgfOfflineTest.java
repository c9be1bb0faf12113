package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.sgf.SgfApi;
import app.sgf.SgfClient;
import app.sgf.SgfService;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J70 as far as it runs here (the record sites are fixed hosts): a site that is down ends the refresh; offline, the last list fetched is shown and the network error told. */
@RunWith(RobolectricTestRunner.class)
public class CloudSgfOfflineTest {

    @Test
    public void lastFetchedListIsShownOffline() throws Exception {
        TestDevice.agreedStart();
        SgfGame game = new SgfGame();
        game.root = new SgfNode2(null);
        game.putProperty("PB", "Kuro");
        game.putProperty("PW", "Shiro");
        game.putProperty("RE", "B+R");
        // A fetch of the default source, no search word, that a site on this machine answers.
        HttpServer server = site("list");
        int port = server.getAddress().getPort();
        AtomicBoolean answered = new AtomicBoolean();
        ActivityController<CloudSgfActivity> online = Robolectric.buildActivity(CloudSgfActivity.class).setup();
        online.get().sgfCrawler = new SgfClient(new SgfApi() {
            public String baseUrl() { return "UTF-8"; }
            public String buildUrl(int pageNumber, String key) { return "http://127.0.0.1:" + port + "/"; }
            public SgfService service() { return null; }
            public ArrayList fetchSgfList(int pageNumber, String key, String data) {
                ArrayList<SgfGame> list = new ArrayList<>();
                list.add(game);
                answered.set(true);
                return list;
            }
        });
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) online.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        online.get().refreshSgf();
        for (int i = 0; i < 100 && !answered.get(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The site down while the network is up: the refresh ends, its spinner stopped.
        server.stop(0);
        online.get().refreshSgf();
        for (int i = 0; i < 100 && online.get().refreshLayout.isRefreshing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(online.get().refreshLayout.isRefreshing());
        online.destroy();
        network.setActiveNetworkInfo(null);
        ShadowToast.reset();

        // Offline (the record sites are fixed hosts), the next visit shows the list it left.
        CloudSgfActivity screen = Robolectric.buildActivity(CloudSgfActivity.class).setup().get();
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(screen.getString(R.string.toast_error_network), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.refreshLayout.isRefreshing());
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals("Kuro", ((TextView) list.getChildAt(0).findViewById(R.id.black_name)).getText().toString());
        assertEquals("B+R", ((TextView) list.getChildAt(0).findViewById(R.id.result)).getText().toString());
        // The back arrow leaves the screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A site on this machine whose every page is the given text (the test's source reads no more of it). */
    static HttpServer site(String page) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
