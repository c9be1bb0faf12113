package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.Notice;
import cn.garlavik.aq.module.splash.SplashActivity;
import cn.garlavik.aq.view.MyTextSwitcher;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J05: a notice stored in the backend shows in the game screen's notice bar. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBarTest {

    @Test
    public void backendNoticeShowsOnTheGameScreen() throws Exception {
        TestDevice.prepare();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Notice notice = new Notice();
        notice.version = 2;
        notice.content = "新版本已发布";
        notice.contentEn = "A new version is out";
        CountDownLatch saved = new CountDownLatch(1);
        notice.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                saved.countDown();
            }
        });
        for (int i = 0; i < 50 && saved.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            saved.await(100, TimeUnit.MILLISECONDS);
        }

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
