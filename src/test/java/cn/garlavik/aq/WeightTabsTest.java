/*
 * Builds the weights screen over stored weight rows and checks how it pages them: one test stores
 * a single KataGo weight, checks that the tab strip shows one tab per pager page, waits for the
 * weight's name to appear in the pager, and selects the second tab to move the pager; the other
 * stores one TF Leela Zero and one TF KataGo weight, opens the screen with the other engine extra,
 * and checks for a single page, hidden tabs and only the Leela row.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.KataWeight;
import cn.garlavik.aq.module.weight.TFKataWeight;
import cn.garlavik.aq.module.weight.TFLeelaWeight;
import cn.garlavik.aq.module.weight.TaldaDexActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J50: the weights screen of an engine with a recommended and an official list shows a tab for each
 * (the KataGo screen lists KataGo's recommended weights); a tab opens its list.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightTabsTest {

    @Test
    public void eachListHasATabThatOpensIt() throws Exception {
        TestDevice.agreedStart();
        KataWeight row = new KataWeight();
        row.setName("KataGo b18");
        row.setSource("KataGo");
        row.setBlocks("b18c384");
        // The row is stored before the screen is built, so the screen's list can include it.
        TestDevice.store(row);
        TaldaDexActivity screen = Robolectric.buildActivity(TaldaDexActivity.class,
                new Intent().putExtra("KEY_SUPPORT_ENGINE", 2)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        // KataGo's recommended weights are listed
        ArrayList<View> found = new ArrayList<>();
        TestDevice.waitFor("the KataGo weight", () -> {
            pager.findViewsWithText(found, "KataGo b18", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Selecting the second tab must move the pager to page 1 once the main looper has run.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * J50: the TF Leela Zero weights screen has one page, without tabs, listing the backend's TF
     * Leela Zero table (not the TF KataGo one).
     */
    @Test
    public void theTfLeelaScreenListsItsOwnWeightsOnOnePage() throws Exception {
        TestDevice.agreedStart();
        TFLeelaWeight leela = new TFLeelaWeight();
        leela.setName("TF LZ 40b");
        leela.setBlocks("40x256");
        TestDevice.store(leela);
        // This row is stored only as one that must not appear on this screen.
        TFKataWeight kata = new TFKataWeight();
        kata.setName("TF Kata b20");
        TestDevice.store(kata);
        TaldaDexActivity screen = Robolectric.buildActivity(TaldaDexActivity.class,
                new Intent().putExtra("KEY_SUPPORT_ENGINE", 1)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tabs).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        TestDevice.waitFor("the TF Leela Zero weight", () -> {
            pager.findViewsWithText(found, "TF LZ 40b", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // found still holds what the wait matched, because findViewsWithText appends without
        // clearing the list; with one Leela view and no TF KataGo view the size stays 1.
        pager.findViewsWithText(found, "TF Kata b20", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
