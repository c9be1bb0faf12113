/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.gdt.native_.view;

import android.view.View;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.core.listener.NativeListener;

/** Layout of a GDT native ad; a tap on the ad's view is reported to the native listener. */
public class BaseNativeViewGdt {
    private final NativeListener listener;

    public BaseNativeViewGdt(NativeListener listener) {
        this.listener = listener;
    }

    /** The click on one of the ad's views. */
    public static void e(BaseNativeViewGdt nativeView, String providerType, View clicked) {
        TogetherAd.INSTANCE.log(providerType + ": native ad clicked on " + clicked.getClass().getSimpleName());
        nativeView.listener.onAdClicked(providerType);
    }
}
