/*
 * Drives the weight screen's download button against a local byte-range host whose behaviour the
 * test switches through shared fields. While broken is set, every request answers 500. While
 * holding is set, each range answer stops after its first 1000 bytes until the held latch opens.
 * openList stores one weight whose URL points at that host and opens the recommended list, and
 * state() finds that row's button by its name. Each test clicks to start, pause or resume, waits
 * for the label, then compares the file at the weight's work path byte for byte with the served
 * content.
 */
package cn.garlavik.aq;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.taldadex.RecommendWeightsFragment;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.module.weight.LeelaWeight;
import cn.garlavik.aq.module.weight.TaldaDexActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J50: a weight download that fails or is paused is offered again, and resuming it finishes the file. */
@RunWith(RobolectricTestRunner.class)
public class WeightDownloadResumeTest {
    /**
     * Filled in serve() from a fixed seed, so each run serves the same 300,000 bytes that the
     * finished file must equal.
     */
    private final byte[] content = new byte[300_000];
    /**
     * Read on the server's threads at each request; while true even HEAD gets 500 with no body.
     */
    private final AtomicBoolean broken = new AtomicBoolean();
    /**
     * Opened once, by the paused test or by stopServer; a handler sending a held range blocks on
     * it.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    /**
     * Volatile because the server's handler threads read it as each range request starts.
     */
    private volatile boolean holding;
    private HttpServer server;
    private RecyclerView list;
    private TaldaDexActivity screen;

    @After
    public void stopServer() {
        // Opening the latch first lets any handler still blocked mid-range return, so no handler
        // thread stays waiting on it after the test.
        held.countDown();
        if (server != null) server.stop(0);
    }

    /** A weight host: HEAD and byte ranges; answers 500 while broken, and while holding sends a range's first bytes only until released. */
    private String serve() throws Exception {
        new Random(3).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A pool rather than the default single dispatching thread, so a handler blocked on the
        // latch does not stop other requests from being answered.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if (broken.get()) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(content.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            // Each GET is expected to carry a closed range. The end is clamped to the file:
            // bytes=0-1048575 gives Content-Range bytes 0-299999/300000 and a 300,000-byte body.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(exchange.getRequestHeaders().getFirst("Range"));
            assertTrue(m.matches());
            int from = Integer.parseInt(m.group(1));
            int to = Math.min(content.length - 1, Integer.parseInt(m.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            exchange.sendResponseHeaders(206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // While holding, only 1000 bytes go out and the handler waits. The rest follows
                // once the latch opens, or the write fails on a connection the app has closed,
                // which the catch swallows.
                int first = holding ? 1000 : to - from + 1;
                out.write(content, from, first);
                out.flush();
                if (first < to - from + 1) {
                    held.await();
                    out.write(content, from + first, to - from + 1 - first);
                }
            } catch (Exception e) {
                // the app dropped the connection
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Null until the list has bound a row named Net A.
     */
    private Button state() {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Net A".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) return row.findViewById(R.id.state);
        }
        return null;
    }

    private boolean shows(int text) {
        Button state = state();
        return state != null && screen.getString(text).contentEquals(state.getText());
    }

    /** The recommended list with one weight on the host, its row shown. */
    private EngineWeight openList() throws Exception {
        TestDevice.agreedStart();
        LeelaWeight row = new LeelaWeight();
        row.setName("Net A");
        row.setSource("Tester");
        row.setBlocks("6x64");
        row.setUrl(serve() + "/net-a.gz");
        TestDevice.store(row);
        screen = Robolectric.buildActivity(TaldaDexActivity.class, new Intent().putExtra("KEY_SUPPORT_ENGINE", 0)).setup().get();
        RecommendWeightsFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecommendWeightsFragment) page = (RecommendWeightsFragment) fragment;
        }
        list = page.getView().findViewById(R.id.table);
        waitFor("the listed weight", () -> state() != null);
        assertNotNull(state());
        // The repository's first item is this weight; its work path is where the finished file
        // lands.
        return (EngineWeight) page.repository.items.get(0);
    }

    /** J50: a download the host refuses is offered as "resume", and resuming it once the host answers finishes the file. */
    @Test
    public void aFailedDownloadIsResumed() throws Exception {
        // Set before the list opens, so the first click's requests all fail with 500.
        broken.set(true);
        EngineWeight weight = openList();
        state().performClick();
        waitFor("the resume button", () -> shows(R.string.resume));
        assertEquals(screen.getString(R.string.resume), state().getText().toString());

        broken.set(false);
        state().performClick();
        waitFor("the use button", () -> shows(R.string.use));
        assertEquals(screen.getString(R.string.use), state().getText().toString());
        assertArrayEquals(content, Files.readAllBytes(new File(weight.getWorkPath()).toPath()));
    }

    /** J50: a download paused part-way resumes from its blocks and finishes the file. */
    @Test
    public void aPausedDownloadIsResumed() throws Exception {
        holding = true;
        EngineWeight weight = openList();
        state().performClick();
        // The label passes 0.00 only once some of the held first bytes are counted, so the next
        // click pauses mid-download.
        waitFor("the progress", () -> state().getText().toString().endsWith("%") && !state().getText().toString().startsWith("0.00"));
        assertTrue(state().getText().toString(), state().getText().toString().endsWith("%"));

        state().performClick();
        // Checked right after the click with no wait, since pausing changes the label at once.
        assertEquals(screen.getString(R.string.resume), state().getText().toString());
        // Later ranges go out whole. The latch releases the handler still holding the paused
        // request, and the sleep gives it time to end before resuming.
        holding = false;
        held.countDown();
        Thread.sleep(500);
        state().performClick();
        waitFor("the use button", () -> shows(R.string.use));
        assertEquals(screen.getString(R.string.use), state().getText().toString());
        assertArrayEquals(content, Files.readAllBytes(new File(weight.getWorkPath()).toPath()));
    }
}
