package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.sgf.SgfApi;
import app.sgf.SgfClient;
import app.sgf.SgfService;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J70: the record list's loading footer, once in view, asks the site for the next page. */
@RunWith(RobolectricTestRunner.class)
public class CloudSgfNextPageTest {

    @Test
    public void footerInViewFetchesNextPage() {
        TestDevice.agreedStart();
        CloudSgfActivity screen = Robolectric.buildActivity(CloudSgfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] asked = {-1};
        screen.sgfCrawler = new SgfClient(new SgfApi() {
            public String baseUrl() { return "http://127.0.0.1:9/"; }
            public String buildUrl(int pageNumber, String key) { asked[0] = pageNumber; return baseUrl(); }
            public SgfService service() { return null; }
            public ArrayList fetchSgfList(int pageNumber, String key, String data) { return new ArrayList(); }
        });
        screen.retryCount = 1;
        // What the list's scroll listener runs when the footer shows and no load is under way.
        screen.sourceLoader.loadingState.onChange.invoke();
        assertEquals(2, asked[0]);
        assertEquals(1, screen.sourceLoader.loadingState.moveCount.getValue());
    }
}
