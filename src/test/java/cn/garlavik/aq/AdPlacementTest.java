package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ads.listener.AdLifecycleManager;
import app.game.ui.MenuActionHandler;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.module.game.GameActivity;
import com.zalbetia.togetherad.core.TogetherAd;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J89: the ad placements of the game screen through the ad stand-in, and the reward video's ad-free day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AdPlacementTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }


    /** The ad stand-in's placeholders (a view reading 广告) under the view. */
    private static int adsIn(View view) {
        int ads = view instanceof TextView && "广告".contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) ads += adsIn(((ViewGroup) view).getChildAt(i));
        }
        return ads;
    }

    private GameActivity startGame(Intent next) {
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        for (int i = 0; i < 5; i++) TestDevice.idle();
        return game;
    }

    /**
     * The banners wait four hours after the first start, and each finished reward video adds a day
     * without ads. An ad that loads reports an analytics event, which stops at the native library
     * (README, "What the jobs meet here"), so no placeholder is shown here.
     */
    @Test
    public void bannersWaitTheirDelayAndRewardsAddUp() {
        Intent next = TestDevice.agreedStart();
        TogetherAd.INSTANCE.setPublicProviderRatio(Collections.singletonMap("csj", 1));
        // Three hours since the first start: past the interstitial's two, short of the banner's four.
        PreferenceUtil.putLong("KEY_FIRST_LAUNCH_TIME_V2", System.currentTimeMillis() - Duration.ofHours(3).toMillis());
        GameActivity game = startGame(next);
        assertEquals(0, adsIn(game.getWindow().getDecorView()));

        // A second reward adds its day to the first one's.
        new MenuActionHandler(game.segmentOfMenuBar, 6).invoke();
        long first = PreferenceUtil.getLong("KEY_NO_AD_REWARD_TIME");
        new MenuActionHandler(game.segmentOfMenuBar, 5).invoke();
        assertEquals(first + Duration.ofDays(1).toMillis(), PreferenceUtil.getLong("KEY_NO_AD_REWARD_TIME"));
        assertTrue(AdLifecycleManager.isNoAdRewardActive());

        // Five hours since the first start, past the banners' delay: the reward keeps the game screen free of ads.
        controller.destroy();
        PreferenceUtil.putLong("KEY_FIRST_LAUNCH_TIME_V2", System.currentTimeMillis() - Duration.ofHours(5).toMillis());
        assertEquals(0, adsIn(startGame(next).getWindow().getDecorView()));
    }
}
