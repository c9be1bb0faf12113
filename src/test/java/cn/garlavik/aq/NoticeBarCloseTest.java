package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.game.Notice;
import cn.garlavik.aq.view.MyTextSwitcher;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J05: closing the notice bar keeps the version of the notice it shows, so that notice is not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBarCloseTest {

    @Test
    public void closingStoresTheVersionOfTheShownNotice() throws Exception {
        Intent next = TestDevice.agreedStart();
        boolean china = app.util.AppUtils.isChina();
        // An older notice written for the other region only: it is fetched but has no text here.
        Notice otherRegion = new Notice();
        otherRegion.version = 2;
        if (china) otherRegion.contentEn = "For other regions"; else otherRegion.content = "仅限国内";
        TestDevice.store(otherRegion);
        Notice shown = new Notice();
        shown.version = 3;
        shown.content = "新版本已发布";
        shown.contentEn = "A new version is out";
        TestDevice.store(shown);

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        View bar = noticeBar(game);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(china ? shown.content : shown.contentEn,
                ((TextView) game.segmentOfGame.noticeSwitcher.getCurrentView()).getText().toString());

        bar.findViewById(R.id.notice_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(3, PreferenceUtil.getInt("KEY_CLOSE_NOTICE_VERSION", 1));
        // The next game screen does not show the closed notice again.
        GameActivity again = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertNotEquals(View.VISIBLE, noticeBar(again).getVisibility());
    }

    /** J05: two notices take turns on the bar (the timer's step), the second shown again after three steps; closing keeps the one shown. */
    @Test
    public void twoNoticesTakeTurnsAndClosingKeepsTheOneShown() throws Exception {
        Intent next = TestDevice.agreedStart();
        for (int version = 3; version <= 4; version++) {
            Notice notice = new Notice();
            notice.version = version;
            notice.content = notice.contentEn = "第 " + version + " 版";
            TestDevice.store(notice);
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        View bar = noticeBar(game);
        MyTextSwitcher switcher = game.segmentOfGame.noticeSwitcher;
        String first = ((TextView) switcher.getCurrentView()).getText().toString();
        for (int i = 0; i < 3; i++) switcher.showNextText(); // what the bar's timer runs each minute
        bar.findViewById(R.id.notice_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.equals("第 3 版") ? 4 : 3, PreferenceUtil.getInt("KEY_CLOSE_NOTICE_VERSION", 1));
    }

    /** The game screen's notice bar once it shows, or as it is when it has not shown in five seconds. */
    private static View noticeBar(GameActivity game) throws InterruptedException {
        View bar = null;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            bar = game.segmentOfGame.noticeLayout;
            if (bar != null && bar.getVisibility() == View.VISIBLE) break;
        }
        return bar;
    }
}
