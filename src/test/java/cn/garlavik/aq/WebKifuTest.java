package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import app.crawler.yike.SiteHandler;
import app.elsavel.WebKifu;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.web.WebViewActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J72: a web page that leads to a game record: the record is fetched, offered, and opened on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class WebKifuTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A record site on this machine: /kifu/BLACK-WHITE.sgf is the game of those two players, its moves from the names' letters. */
    static HttpServer recordSite() throws Exception {
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/kifu/", exchange -> {
            String name = exchange.getRequestURI().getPath().replaceAll(".*/", "").replace(".sgf", "");
            String[] players = name.split("-");
            StringBuilder sgf = new StringBuilder("(;GM[1]FF[4]SZ[19]KM[7.5]PB[" + players[0] + "]PW[" + players[1] + "]");
            String letters = (players[0] + players[1]).toLowerCase().replaceAll("[^a-s]", "");
            for (int i = 0; i + 1 < letters.length(); i += 2) {
                sgf.append(i % 4 == 0 ? ";B[" : ";W[").append(letters, i, i + 2).append("]");
            }
            byte[] body = sgf.append(")").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        return site;
    }

    static Dialog waitForDialog() throws InterruptedException {
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            shown = ShadowDialog.getLatestDialog();
        }
        return shown;
    }

    /** The record that a link leads to, as the game screen is handed it once the offer is taken. */
    static String openedRecord(String link) throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("KEY_URL", link)).setup().get();
        WebView web = page.webView;
        // The web view reports the page it went to, as it does after each navigation.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, link, false);

        Dialog offer = waitForDialog();
        assertNotNull("the record found on the page is offered", offer);
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        return new String(Files.readAllBytes(new File(next.getData().getPath()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void linkToARecordOpensItOnTheGameScreen() throws Exception {
        TestDevice.prepare();
        server = recordSite();
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/kifu/Abcd-Efgh.sgf";
        String sgf = openedRecord(link);
        assertTrue(sgf, sgf.contains("PB[Abcd]") && sgf.contains("PW[Efgh]"));
        assertTrue(sgf, sgf.contains(";B[ab]") && sgf.contains(";W[cd]") && sgf.contains(";B[ef]"));
        assertTrue(sgf, sgf.contains("UR[" + link + "]"));
    }

    /** A link ending in .sgf whose page holds no record offers nothing. */
    @Test
    public void linkToAPageWithNoRecordOffersNothing() throws Exception {
        TestDevice.prepare();
        String link = served("<html><body>Not found</body></html>") + ".sgf";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("KEY_URL", link)).setup().get();
        shadowOf(page.webView).getWebViewClient().doUpdateVisitedHistory(page.webView, link, false);
        assertNull("no record is offered", waitForDialog());
        // the page's back button leaves it
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Serves the answer at every path of a site on this machine; returns the site's address. */
    private String served(String answer) throws Exception {
        if (server != null) server.stop(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game";
    }

    /** A page that gives its board size and numbers the points row by row opens on a board of that size. */
    @Test
    public void smallBoardPageKeepsItsSize() throws Exception {
        TestDevice.prepare();
        String page = served("<script>var num = 13;\nvar arr = [{\"step\":\"1\"},{\"step\":\"169\"}];</script>");
        String sgf = openedRecord(page + "?s=91goodgo.com");
        assertTrue(sgf, sgf.contains("SZ[13]") && sgf.contains(";B[aa]") && sgf.contains(";W[mm]"));
        // A page that gives no size is on the full board.
        String full = loaded(SiteHandler.JIAYOU, "<script>var arr = [{\"step\":\"1\"},{\"step\":\"361\"}];</script>");
        assertTrue(full, full.contains(";B[aa]") && full.contains(";W[ss]"));
    }

    /** The record that a site's loader makes of the answer that this machine serves in the site's place. */
    private String loaded(SiteHandler loader, String answer) throws Exception {
        WebKifu kifu = new WebKifu();
        kifu.e = served(answer);
        return loader.encode(kifu);
    }

    /** A handicap game read from a site keeps its handicap, which tells the game screen that white moves first; a handicap of one places no stone, and black moves first. */
    @Test
    public void handicapGamesFromSitesKeepTheirHandicap() throws Exception {
        TestDevice.prepare();
        String online = onlineGo(2);
        assertTrue(online, online.contains("HA[2]") && online.contains(";W[qq];B[cq]"));
        // Each player's name goes with their own colour.
        assertTrue(online, online.contains("PB[b]") && online.contains("PW[w]"));
        String one = onlineGo(1);
        assertTrue(one, one.contains(";B[qq];W[cq]"));
        String gib = loaded(SiteHandler.EWEIQI, "\\HS\r\n\\HE\r\n\\GS\r\nINI 0 1 3 &4\r\nSTO 0 2 2 16 16\r\n\\GE\r\n");
        assertTrue(gib, gib.contains("HA[3]") && gib.contains(";W[qq]"));
    }

    /** An Online Go game with the given handicap whose two moves are the points qq then cq. */
    private String onlineGo(int handicap) throws Exception {
        return loaded(SiteHandler.ONLINE_GO, "{\"black\":{\"id\":1,\"username\":\"b\",\"rank\":1},\"white\":{\"id\":2,\"username\":\"w\",\"rank\":2},"
                + "\"width\":19,\"rules\":\"japanese\",\"handicap\":" + handicap + ",\"komi\":\"0.5\",\"gamedata\":{\"moves\":[[16,16,1],[2,16,2]],\"x\":1}}");
    }
}
