/*
 * Runs the cloud record browser against a local HTTP server that stands in for the kifu host by
 * way of the JVM proxy properties. The game screen is started first and its service bound. The
 * test then waits for the two record-kind rows and checks the intent each row starts. It opens the
 * favourites list and checks the fields parsed from the server's entries. Last, it hands the
 * tapped record's intent to the running game screen and checks the first move loaded.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.kifu.KifuListActivity;
import cn.garlavik.aq.module.kifu.KifuTypeActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J73: the cloud record kinds are listed, each opens its list of the kifu server's records, and a tapped record opens on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class KifuCloudTest {

    @Test
    public void eachRecordKindOpensItsListAndATappedRecordOpensOnTheGameScreen() throws Exception {
        // The kifu server, an outside host, answered on this machine through the JVM's HTTP proxy
        // setting: the favourites list, and a record's SGF for the name asked.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Picks the reply from the query: a named record gets its SGF, the favourites type gets a
        // JSON list of '#'-separated entries, and anything else gets an empty list.
        server.createContext("/go/game/kifu", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = query.contains("name=240102_130000") ? "(;GM[1]SZ[19]PB[Aka];B[dp];W[pd])"
                    : query.contains("type=favorite") ? "{\"data\":[\"Kuro#Shiro#240101_120000#Meijin#B+R\",\"Aka#Ao#240102_130000\"]}"
                    : "{\"data\":[]}";
            byte[] bytes = body.getBytes("UTF-8");
            // The exact body length is sent so the client reads the whole reply.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Port 0 above let the system choose a free port, so the real one is read back from the
        // server's address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The game screen must exist before the list, since the tapped record is later delivered
        // to this same screen through newIntent.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        try {
            TestDevice.awaitServiceBound();
            KifuTypeActivity kinds = Robolectric.buildActivity(KifuTypeActivity.class).setup().get();
            RecyclerView rows = kinds.findViewById(R.id.recycler);
            // Polls at most 20 rounds of 50 ms looper time plus a 20 ms sleep until both kind rows
            // are laid out.
            for (int i = 0; i < 20 && rows.getChildCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(2, rows.getChildCount());

            // The rows run favourites first and history second.
            rows.getChildAt(1).performClick();
            assertEquals("history", shadowOf(kinds).getNextStartedActivity().getStringExtra("type"));
            rows.getChildAt(0).performClick();
            Intent favourites = shadowOf(kinds).getNextStartedActivity();
            assertEquals(KifuListActivity.class.getName(), favourites.getComponent().getClassName());
            assertEquals("favorite", favourites.getStringExtra("type"));
            KifuListActivity list = Robolectric.buildActivity(KifuListActivity.class, favourites).setup().get();
            assertEquals(list.getString(R.string.my_favorite), ((TextView) list.findViewById(R.id.title)).getText().toString());

            RecyclerView records = list.findViewById(R.id.recycler);
            // Two children are expected because the favourites JSON lists two entries.
            TestDevice.waitFor("the server's records", () -> records.getChildCount() == 2);
            assertEquals("Kuro", ((TextView) records.getChildAt(0).findViewById(R.id.black_name)).getText().toString());
            assertEquals("Meijin", ((TextView) records.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
            assertEquals("Ao", ((TextView) records.getChildAt(1).findViewById(R.id.white_name)).getText().toString());
            // The entry "Aka#Ao#240102_130000" gives black Aka, white Ao and date 240102_130000,
            // shown as 2024-01-02 13:00:00. It has no game name or result field.
            assertEquals("2024-01-02 13:00:00", ((TextView) records.getChildAt(1).findViewById(R.id.date)).getText().toString());

            records.getChildAt(1).performClick();
            // A one-slot array lets the lambda keep the intent it polled.
            Intent[] next = new Intent[1];
            TestDevice.waitFor("the game screen", () -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
            assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
            game.newIntent(next[0]);
            TestDevice.waitForMoves(game.get().gameFacade);
            // The served SGF's first move is B[dp], so it is the node after black's root.
            assertEquals("dp", game.get().gameFacade.gameState.blackPlayer.root.next.getMoveValue());
        } finally {
            // Clearing the proxy properties in finally keeps them from reaching later tests in the
            // same JVM, even when an assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            game.destroy();
        }
    }
}
