/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.csj.native_.view;

import android.view.View;

import com.zalbetia.togetherad.core.listener.NativeListener;

/** The feed (list item) layout of a CSJ native ad. */
public class BaseNativeViewCsjFeed extends BaseNativeViewCsj {
    public BaseNativeViewCsjFeed(NativeListener listener) {
        super(listener);
    }

    /** The click on one of the ad's views. */
    public static void a(BaseNativeViewCsjFeed nativeView, String providerType, View clicked) {
        BaseNativeViewCsj.b(nativeView, providerType, clicked);
    }
}
