/*
 * Runs the weight screen's download and delete flow against a local file host. serve() answers
 * HEAD with the file's size and answers GETs in full or for the asked byte range, unless the plain
 * flag makes it refuse HEAD and ignore ranges. listed() stores one Leela Zero row in the backend
 * and opens the recommended page; rowOf() then finds that row by name once the list has bound it.
 * Each test clicks the row's state button and checks the written file byte for byte against the
 * served bytes. The first test also deletes the file through the confirm dialog.
 */
package cn.garlavik.aq;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J50: the recommended weights come from the backend, one is downloaded from its file server and deleted again. */
@RunWith(RobolectricTestRunner.class)
public class WeightListTest {
    private HttpServer server;
    /** The host answers no HEAD and ignores byte ranges, sending the whole file. */
    private boolean plain;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A file server on this machine that answers HEAD and byte-range GETs of one file, as weight hosts do. */
    private String serve(byte[] file) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Without a usable range the whole file is sent, from 0 to its last byte.
            long from = 0;
            long to = file.length - 1;
            // In plain mode the Range header is never read, so every GET gets status 200 and the
            // full body.
            String range = plain ? null : exchange.getRequestHeaders().getFirst("Range");
            // 405 with no body, leaving the size to be learned from the GET's own length.
            if (plain && "HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            // Accepts an open end as well as a closed one. With a 200,000-byte file, bytes=150000-
            // gives from 150000 to 199999, Content-Range bytes 150000-199999/200000, and 50,000
            // bytes with status 206. An end past the file is clamped to 199999.
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            boolean partial = m != null && m.matches();
            if (partial) {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            int length = (int) (to - from + 1);
            // HEAD reports the whole file's length whatever range was asked; -1 sends no body.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(partial ? 206 : 200, length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file, (int) from, length);
                }
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Children without a name view are skipped; returns null until the list has bound the named
     * row.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.name);
            if (title != null && name.contentEquals(title.getText())) return row;
        }
        return null;
    }

    /** A Leela Zero weight row as the backend lists it. */
    private static LeelaWeight weight(String name, String blocks, String url) {
        LeelaWeight row = new LeelaWeight();
        row.setName(name);
        row.setSource("Leela Zero");
        row.setBlocks(blocks);
        row.setUrl(url);
        return row;
    }

    /** Stores the row in the backend and opens the weight screen for Leela Zero on its recommended page. */
    private static RecommendWeightsFragment listed(LeelaWeight row) throws Exception {
        TestDevice.store(row);
        TaldaDexActivity screen = Robolectric.buildActivity(TaldaDexActivity.class,
                new Intent().putExtra("KEY_SUPPORT_ENGINE", 0)).setup().get();
        // The recommended page is found by type among the screen's fragments.
        RecommendWeightsFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecommendWeightsFragment) page = (RecommendWeightsFragment) fragment;
        }
        assertNotNull(page);
        return page;
    }

    @Test
    public void recommendedWeightIsListedDownloadedAndDeleted() throws Exception {
        TestDevice.agreedStart();
        byte[] content = new byte[200_000];
        // A fixed seed keeps the served bytes the same on each run.
        new Random(7).nextBytes(content);
        LeelaWeight row = weight("ELF v2", "20x256", serve(content) + "/elf-v2.gz");
        row.setDescription("测试权重");
        RecommendWeightsFragment page = listed(row);
        TaldaDexActivity screen = (TaldaDexActivity) page.getActivity();
        RecyclerView list = page.getView().findViewById(R.id.table);
        // The row shows only after the backend's answer is bound, hence the wait before reading
        // it.
        waitFor("the listed weight", () -> rowOf(list, "ELF v2") != null);
        View item = rowOf(list, "ELF v2");
        assertNotNull("the backend's weight is listed", item);
        Button state = item.findViewById(R.id.state);
        assertEquals(screen.getString(R.string.start_download), state.getText().toString());

        // The first repository item is the stored row; its work path is where the download must
        // appear.
        EngineWeight weight = (EngineWeight) page.repository.items.get(0);
        File downloaded = new File(weight.getWorkPath());
        state.performClick();
        waitFor("the weight file", downloaded::isFile);
        assertTrue("the weight file is written", downloaded.isFile());
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
        // The row is looked up again here and below, since the list may rebind its views once the
        // state changes.
        waitFor("the use button", () -> screen.getString(R.string.use).contentEquals(((Button) rowOf(list, "ELF v2").findViewById(R.id.state)).getText()));
        View done = rowOf(list, "ELF v2");
        assertEquals(screen.getString(R.string.use), ((Button) done.findViewById(R.id.state)).getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.delete).getVisibility());

        done.findViewById(R.id.delete).performClick();
        // Delete asks first; only the positive button removes the file.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> !downloaded.exists());
        assertFalse("the weight file is deleted", downloaded.exists());
        waitFor("the download button", () -> screen.getString(R.string.start_download).contentEquals(((Button) rowOf(list, "ELF v2").findViewById(R.id.state)).getText()));
        assertEquals(screen.getString(R.string.start_download),
                ((Button) rowOf(list, "ELF v2").findViewById(R.id.state)).getText().toString());
    }

    /** J50: a host that answers no HEAD and ignores byte ranges still gives the whole file, sized by its GET. */
    @Test
    public void aHostWithoutHeadOrRangesGivesTheWholeFile() throws Exception {
        TestDevice.agreedStart();
        // Read by the handler at each request; set before the host starts.
        plain = true;
        byte[] content = new byte[150_000];
        new Random(5).nextBytes(content);
        RecommendWeightsFragment page = listed(weight("Plain", "6x64", serve(content) + "/plain.gz"));
        TaldaDexActivity screen = (TaldaDexActivity) page.getActivity();
        RecyclerView list = page.getView().findViewById(R.id.table);
        waitFor("the listed weight", () -> rowOf(list, "Plain") != null);
        File downloaded = new File(((EngineWeight) page.repository.items.get(0)).getWorkPath());
        ((Button) rowOf(list, "Plain").findViewById(R.id.state)).performClick();
        // Also ends on the resume label, so a failed download stops the wait and then fails the
        // assertion below instead of the test just waiting on.
        waitFor("the download's end", () -> downloaded.isFile()
                || screen.getString(R.string.resume).contentEquals(((Button) rowOf(list, "Plain").findViewById(R.id.state)).getText()));
        assertTrue("the weight file is written", downloaded.isFile());
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
    }
}
