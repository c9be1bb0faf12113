package cn.garlavik.aq;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import app.game.SgfNode2;
import app.game.ui.JsBoardParser;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J71: a game reached from the live list opens on the game screen, and a live game there is followed as it grows. */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest {
    private HttpServer server;
    private ActivityController<GameActivity> gameScreen;
    private final AtomicInteger fetches = new AtomicInteger();

    @After
    public void stop() {
        if (gameScreen != null) gameScreen.destroy();
        if (server != null) server.stop(0);
    }

    /** The record of a game of n moves along the first line: black aa, white ba, black ca ... */
    private static String record(int n) {
        StringBuilder sgf = new StringBuilder("(;GM[1]FF[4]SZ[19]PB[Kuro]PW[Shiro]");
        for (int i = 0; i < n; i++) {
            sgf.append(i % 2 == 0 ? ";B[" : ";W[").append((char) ('a' + i)).append("a]");
        }
        return sgf.append(")").toString();
    }

    /** A live-game site on this machine: /live/N.sgf is a game that started with N moves and has one more at each fetch. */
    private String liveSite() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/live/", exchange -> {
            int start = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll(".*/(\\d+)\\.sgf$", "$1"));
            byte[] body = record(start + fetches.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void gameFromTheLiveListOpensAtItsLastMove() throws Exception {
        // A first start: the live list shows no interstitial in the app's first two hours.
        TestDevice.agreedStart();
        String link = liveSite() + "/live/4.sgf";
        LiveSgfActivity list = Robolectric.buildActivity(LiveSgfActivity.class).setup().get();
        WebView web = list.webView;
        // The live page leads to a game: the web view reports where it went.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, link, false);
        Dialog[] offer = new Dialog[1];
        waitFor("the game's offer", () -> (offer[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) instanceof AlertDialog);
        assertNotNull("the game is offered", offer[0]);
        ((AlertDialog) offer[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_IS_SEEK_LAST", false));
        String sgf = new String(Files.readAllBytes(new File(next.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(sgf, sgf.contains(";W[da]") && sgf.contains(";B[ea]") && !sgf.contains("[fa]"));
        // The back arrow leaves the list.
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Opens the game screen and hands it what the live list hands it for a game still being
     * played: the record so far (two moves), where it lives and that it is live.
     */
    private GameActivity openLive(String link) throws Exception {
        gameScreen = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        waitFor("the game service", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        File sofar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "live.sgf");
        Files.write(sofar.toPath(), record(2).getBytes(StandardCharsets.UTF_8));
        gameScreen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sofar))
                .putExtra("KEY_LIVE_URL", link).putExtra("KEY_IS_LIVE", true).putExtra("KEY_IS_SEEK_LAST", true));
        return gameScreen.get();
    }

    @Test
    public void liveGameOnTheBoardIsFollowed() throws Exception {
        GameActivity game = openLive(liveSite() + "/live/2.sgf");
        waitFor("the record so far", () -> game.gameFacade.gameState.whitePlayer.getMoveNo() == 2);
        assertEquals(2, game.gameFacade.gameState.whitePlayer.getMoveNo());

        View hint = game.findViewById(R.id.live_update_hint);
        waitFor("the new-moves hint", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals("new moves of the live game are announced", View.VISIBLE, hint.getVisibility());
        // The first fetch already had one move more than the record handed over.
        int served = 3;
        hint.performClick();
        waitFor("the moves since", () -> game.gameFacade.gameState.whitePlayer.getMoveNo() >= served);
        assertTrue("the board shows the moves played since",
                game.gameFacade.gameState.whitePlayer.getMoveNo() >= served);
        assertEquals(View.GONE, hint.getVisibility());

        // A record that is not live, opened from a file manager, ends the fetches (every 5 s until then).
        TestDevice.openRecord(gameScreen, "(;GM[1]FF[4]SZ[19]PB[Plain];B[pd];W[dp])");
        waitFor("the plain record", () -> "Plain".equals(game.gameFacade.getBlackName()));
        int fetched = fetches.get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("the live site is no longer fetched", fetched, fetches.get());
        assertEquals("Plain", game.gameFacade.getBlackName());
    }

    /** A fetch that brings no move beyond those on the board announces nothing; the next move does. */
    @Test
    public void aLiveGameWithNoNewMoveShowsNoHint() throws Exception {
        // The first fetch serves the two moves handed over, the next one a third.
        GameActivity game = openLive(liveSite() + "/live/1.sgf");
        View hint = game.findViewById(R.id.live_update_hint);
        waitFor("the first fetch", () -> fetches.get() == 1);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("the same record announces nothing", View.GONE, hint.getVisibility());
        waitFor("the new-moves hint", () -> hint.getVisibility() == View.VISIBLE);
    }

    /** A stone of a room page's board: its offset in rem from the board's corner. */
    private static String stone(String colour, int x, int y) {
        return "<li class=\"chess" + colour + "\" style=\"left: " + (0.186667f + x * 0.506667f) + "rem; top: "
                + (0.173333f + y * 0.506667f) + "rem;\"></li>";
    }

    /** A room page read at the game's start, one stone on it: that stone is the first move, not a stone set up. */
    @Test
    public void aRoomPagesLoneFirstStoneIsTheFirstMove() throws Exception {
        GameActivity game = openLive("https://h5.txwq.qq.com/txwqshare/index.html?roomid=8");
        JsBoardParser bridge = (JsBoardParser) shadowOf((WebView) game.findViewById(R.id.web_view)).getJavascriptInterface("local_obj");
        bridge.parse("<div id=\"gameView\"><ul>" + stone("Black", 3, 3) + "</ul></div>");
        View hint = game.findViewById(R.id.live_update_hint);
        waitFor("the new-moves hint", () -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        waitFor("the room's game", () -> game.gameFacade.gameState.blackPlayer.root.next != null
                && "dd".equals(game.gameFacade.gameState.blackPlayer.root.next.getMoveValue()));
        SgfNode2 first = game.gameFacade.gameState.blackPlayer.root.next;
        assertEquals("Bdd", first.getMoveKey() + first.getMoveValue());
        assertEquals(1, game.gameFacade.gameState.board.getStones().size());
    }

    @Test
    public void aRoomPageIsReadIntoTheGameAfterItLoads() throws Exception {
        String room = "https://h5.txwq.qq.com/txwqshare/index.html?roomid=7";
        GameActivity game = openLive(room);
        WebView page = game.findViewById(R.id.web_view);
        waitFor("the room page", () -> room.equals(shadowOf(page).getLastLoadedUrl()));

        shadowOf(page).getWebViewClient().onPageFinished(page, room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String read = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(read, read != null && read.contains("local_obj.parse("));
        // Once the page is read it is loaded again, for the next round.
        int reloads = shadowOf(page).getReloadInvocations();
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        JsBoardParser bridge = (JsBoardParser) shadowOf(page).getJavascriptInterface("local_obj");
        assertNotNull("the page has its bridge", bridge);

        // What the page read hands the bridge: three stones in move order, white won by resignation.
        bridge.parse("<div id=\"gameView\"><ul>" + stone("Black", 3, 3) + stone("White", 15, 3) + stone("Black", 15, 15)
                + "</ul></div><img class=\"gameResult\" src=\"img/wwind.png\">");
        View hint = game.findViewById(R.id.live_update_hint);
        waitFor("the new-moves hint", () -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the room's game is followed on a full board", 19, game.gameFacade.gameState.boardSize);
        assertEquals(3, game.gameFacade.gameState.board.getStones().size());
        assertEquals("W+R", game.gameFacade.gameState.blackPlayer.getProperty("RE"));

        // Three moves in one read (white, black, white, the page's last): the record takes them in turn.
        bridge.parse("<div id=\"gameView\"><ul>" + stone("Black", 3, 3) + stone("White", 15, 3) + stone("Black", 15, 15)
                + stone("White", 3, 15) + stone("Black", 9, 9) + stone("White", 15, 9) + "</ul></div>");
        waitFor("the next hint", () -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder line = new StringBuilder();
        for (SgfNode2 n = game.gameFacade.gameState.blackPlayer.root; n != null; n = n.next) {
            if (n.hasMove()) line.append(n.getMoveKey()).append(n.getMoveValue()).append(' ');
        }
        assertEquals("Bpp Wdp Bjj Wpj ", line.toString());

        // The room takes its last move back: the stone leaves the board.
        bridge.parse("<div id=\"gameView\"><ul>" + stone("Black", 3, 3) + stone("White", 15, 3) + stone("Black", 15, 15)
                + stone("White", 3, 15) + stone("Black", 9, 9) + "</ul></div>");
        waitFor("the hint of the change", () -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, game.gameFacade.gameState.board.getStones().size());
    }
}
