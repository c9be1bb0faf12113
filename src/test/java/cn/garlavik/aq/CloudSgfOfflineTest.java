package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.forecast.AppUtils;
import app.game.SgfGame;
import app.game.SgfNode2;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J70 as far as it runs here (the record sites are fixed hosts): offline, the last list fetched is shown and the network error told. */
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
        ArrayList<SgfGame> last = new ArrayList<>();
        last.add(game);
        // The list of the default source (3), no search word, as the last fetch left it.
        AppUtils.saveSerializable("CACHE_CLOUD_SGF_LIST_V2_3", last);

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
    }
}
