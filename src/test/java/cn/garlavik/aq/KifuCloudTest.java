package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.kifu.KifuListActivity;
import cn.garlavik.aq.module.kifu.KifuTypeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J73 as far as it runs here: the cloud record kinds are listed and each opens its list screen. */
@RunWith(RobolectricTestRunner.class)
public class KifuCloudTest {

    @Test
    public void eachRecordKindOpensItsList() throws Exception {
        TestDevice.prepare();
        KifuTypeActivity kinds = Robolectric.buildActivity(KifuTypeActivity.class).setup().get();
        RecyclerView rows = kinds.findViewById(R.id.recycler);
        for (int i = 0; i < 20 && rows.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).performClick();
        Intent favourites = shadowOf(kinds).getNextStartedActivity();
        assertEquals(KifuListActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("favorite", favourites.getStringExtra("type"));
        KifuListActivity list = Robolectric.buildActivity(KifuListActivity.class, favourites).setup().get();
        assertEquals(list.getString(R.string.my_favorite), ((TextView) list.findViewById(R.id.title)).getText().toString());

        rows.getChildAt(1).performClick();
        assertEquals("history", shadowOf(kinds).getNextStartedActivity().getStringExtra("type"));
    }
}
