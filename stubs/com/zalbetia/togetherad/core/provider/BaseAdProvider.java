/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.listener.FullVideoListener;
import com.zalbetia.togetherad.core.listener.InterListener;
import com.zalbetia.togetherad.core.listener.NativeExpressListener;
import com.zalbetia.togetherad.core.listener.NativeListener;
import com.zalbetia.togetherad.core.listener.RewardListener;
import com.zalbetia.togetherad.core.listener.SplashListener;

import java.util.List;
import java.util.Map;

/**
 * One ad provider: its type name, its ad unit ids by app slot and the placeholder it shows for an
 * ad. The static methods deliver one event each to a listener (on the caller's thread, which for
 * the wrapper is the main thread) and log it; a failure carries provider, code, message and slot.
 */
public class BaseAdProvider {
    private static final int DEFAULT_BANNER_HEIGHT_DP = 50;

    private final String providerType;
    private final Map<String, String> idMap;

    /** idMap is the module's live map of ad unit ids by slot. */
    public BaseAdProvider(String providerType, Map<String, String> idMap) {
        this.providerType = providerType;
        this.idMap = idMap;
    }

    public final String getProviderType() {
        return providerType;
    }

    /** The ad unit id this provider has for an app slot, or null when it has none (or a blank one). */
    public final String adIdFor(String alias) {
        String id;
        synchronized (idMap) {
            id = idMap.get(alias);
        }
        return id == null || id.trim().isEmpty() ? null : id;
    }

    /** The ad itself: a grey box with the word 广告. */
    public View createAdView(Context context) {
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setTextSize(16f);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        return placeholder;
    }

    /** Height in pixels of a banner in a container this wide (0 when not measured yet). */
    public int bannerHeight(Context context, int containerWidthPx) {
        return Math.round(DEFAULT_BANNER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    private static void event(String providerType, String event, String alias) {
        TogetherAd.INSTANCE.log(providerType + ": " + event + (alias == null ? "" : " [" + alias + "]"));
    }

    private static String failure(Integer errorCode, String errorMsg, String alias) {
        return alias + ": " + errorMsg + " (" + errorCode + ")";
    }

    // Banner

    public static void C(String providerType, BannerListener listener, String alias) {
        event(providerType, "banner requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void M(String providerType, BannerListener listener, String alias) {
        event(providerType, "banner loaded", alias);
        listener.onAdLoaded(providerType);
    }

    public static void D(String providerType, BannerListener listener) {
        event(providerType, "banner clicked", null);
        listener.onAdClicked(providerType);
    }

    public static void s(String providerType, BannerListener listener) {
        event(providerType, "banner exposed", null);
        listener.onAdExpose(providerType);
    }

    public static void y(String providerType, BannerListener listener) {
        event(providerType, "banner closed", null);
        listener.onAdClose(providerType);
    }

    public static void m(String providerType, Integer errorCode, String errorMsg, BannerListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "banner failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Interstitial

    public static void q(String providerType, InterListener listener, String alias) {
        event(providerType, "interstitial requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void T(String providerType, InterListener listener, String alias) {
        event(providerType, "interstitial loaded", alias);
        listener.onAdLoaded(providerType);
    }

    public static void I(String providerType, InterListener listener) {
        event(providerType, "interstitial clicked", null);
        listener.onAdClicked(providerType);
    }

    public static void U(String providerType, InterListener listener) {
        event(providerType, "interstitial exposed", null);
        listener.onAdExpose(providerType);
    }

    public static void o(String providerType, InterListener listener) {
        event(providerType, "interstitial closed", null);
        listener.onAdClose(providerType);
    }

    public static void c(String providerType, Integer errorCode, String errorMsg, InterListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "interstitial failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Splash

    public static void J(String providerType, SplashListener listener, String alias) {
        event(providerType, "splash requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void g(String providerType, SplashListener listener, String alias) {
        event(providerType, "splash loaded", alias);
        listener.onAdLoaded(providerType);
    }

    public static void Q(String providerType, SplashListener listener) {
        event(providerType, "splash clicked", null);
        listener.onAdClicked(providerType);
    }

    public static void d(String providerType, SplashListener listener) {
        event(providerType, "splash exposed", null);
        listener.onAdExposure(providerType);
    }

    public static void x(String providerType, SplashListener listener) {
        event(providerType, "splash dismissed", null);
        listener.onAdDismissed(providerType);
    }

    public static void p(String providerType, Integer errorCode, String errorMsg, SplashListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "splash failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Reward video

    public static void w(String providerType, RewardListener listener, String alias) {
        event(providerType, "reward video requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void k(String providerType, RewardListener listener, String alias) {
        event(providerType, "reward video loaded", alias);
        listener.onAdLoaded(providerType);
    }

    public static void i(String providerType, RewardListener listener) {
        event(providerType, "reward video clicked", null);
        listener.onAdClicked(providerType);
    }

    public static void P(String providerType, RewardListener listener) {
        event(providerType, "reward video shown", null);
        listener.onAdShow(providerType);
    }

    public static void b(String providerType, RewardListener listener) {
        event(providerType, "reward video exposed", null);
        listener.onAdExpose(providerType);
    }

    public static void S(String providerType, RewardListener listener) {
        event(providerType, "reward video cached", null);
        listener.onAdVideoCached(providerType);
    }

    public static void z(String providerType, RewardListener listener) {
        event(providerType, "reward video complete", null);
        listener.onAdVideoComplete(providerType);
    }

    public static void L(String providerType, RewardListener listener) {
        event(providerType, "reward earned", null);
        listener.onAdRewardVerify(providerType);
    }

    public static void u(String providerType, RewardListener listener) {
        event(providerType, "reward video closed", null);
        listener.onAdClose(providerType);
    }

    public static void v(String providerType, Integer errorCode, String errorMsg, RewardListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "reward video failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Full-screen video

    public static void O(String providerType, FullVideoListener listener, String alias) {
        event(providerType, "full video requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void N(String providerType, FullVideoListener listener, String alias) {
        event(providerType, "full video loaded", alias);
        listener.onAdLoaded(providerType);
    }

    public static void l(String providerType, FullVideoListener listener) {
        event(providerType, "full video clicked", null);
        listener.onAdClicked(providerType);
    }

    public static void h(String providerType, FullVideoListener listener) {
        event(providerType, "full video shown", null);
        listener.onAdShow(providerType);
    }

    public static void e(String providerType, FullVideoListener listener) {
        event(providerType, "full video exposed", null);
        listener.onAdExpose(providerType);
    }

    public static void H(String providerType, FullVideoListener listener) {
        event(providerType, "full video complete", null);
        listener.onAdVideoComplete(providerType);
    }

    public static void G(String providerType, FullVideoListener listener) {
        event(providerType, "full video closed", null);
        listener.onAdClose(providerType);
    }

    public static void a(String providerType, Integer errorCode, String errorMsg, FullVideoListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "full video failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Native express

    public static void R(String providerType, NativeExpressListener listener, String alias) {
        event(providerType, "native express requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void K(String providerType, List adList, NativeExpressListener listener, String alias) {
        event(providerType, "native express loaded: " + adList.size() + " ad(s)", alias);
        listener.onAdLoaded(providerType, adList);
    }

    public static void f(String providerType, NativeExpressListener listener, Object adObject) {
        event(providerType, "native express clicked", null);
        listener.onAdClicked(providerType, adObject);
    }

    public static void r(String providerType, NativeExpressListener listener, Object adObject) {
        event(providerType, "native express shown", null);
        listener.onAdShow(providerType, adObject);
    }

    public static void j(String providerType, NativeExpressListener listener, Object adObject) {
        event(providerType, "native express rendered", null);
        listener.onAdRenderSuccess(providerType, adObject);
    }

    public static void B(String providerType, NativeExpressListener listener, Object adObject) {
        event(providerType, "native express render failed", null);
        listener.onAdRenderFail(providerType, adObject);
    }

    public static void E(String providerType, NativeExpressListener listener, Object adObject) {
        event(providerType, "native express closed", null);
        listener.onAdClose(providerType, adObject);
    }

    public static void t(String providerType, Integer errorCode, String errorMsg, NativeExpressListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "native express failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }

    // Native

    public static void A(String providerType, NativeListener listener, String alias) {
        event(providerType, "native requested", alias);
        listener.onAdStartRequest(providerType);
    }

    public static void n(String providerType, List adList, NativeListener listener, String alias) {
        event(providerType, "native loaded: " + adList.size() + " ad(s)", alias);
        listener.onAdLoaded(providerType, adList);
    }

    public static void F(String providerType, Integer errorCode, String errorMsg, NativeListener listener, String alias) {
        String message = failure(errorCode, errorMsg, alias);
        event(providerType, "native failed: " + message, alias);
        listener.onAdFailed(providerType, message);
    }
}
