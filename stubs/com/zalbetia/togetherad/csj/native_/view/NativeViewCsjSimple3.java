/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.csj.native_.view;

import android.view.View;

import com.zalbetia.togetherad.core.listener.NativeListener;

/** The third simple layout of a CSJ native ad. */
public class NativeViewCsjSimple3 extends BaseNativeViewCsj {
    public NativeViewCsjSimple3(NativeListener listener) {
        super(listener);
    }

    /** The click on one of the ad's views. */
    public static void c(NativeViewCsjSimple3 nativeView, String providerType, View clicked) {
        BaseNativeViewCsj.b(nativeView, providerType, clicked);
    }
}
