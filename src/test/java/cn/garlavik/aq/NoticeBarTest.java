package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.game.Notice;
import cn.garlavik.aq.view.MyTextSwitcher;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J05: a notice stored in the backend shows in the game screen's notice bar. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBarTest {

    @Test
    public void backendNoticeShowsOnTheGameScreen() throws Exception {
        Intent next = TestDevice.agreedStart();
        Notice notice = new Notice();
        notice.version = 2;
        notice.content = "新版本已发布";
        notice.contentEn = "A new version is out";
        TestDevice.store(notice);

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        View bar = null;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            bar = game.segmentOfGame.noticeLayout;
            if (bar != null && bar.getVisibility() == View.VISIBLE) break;
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        MyTextSwitcher switcher = game.segmentOfGame.noticeSwitcher;
        String shown = ((TextView) switcher.getCurrentView()).getText().toString();
        assertTrue(shown, shown.equals(notice.content) || shown.equals(notice.contentEn));
    }
}
