/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.csj.provider;

import android.content.Context;

import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import java.util.Map;

/** The CSJ provider: its banners keep the accepted size's aspect ratio over the container's width. */
public class CsjProvider extends BaseAdProvider {
    public CsjProvider(String providerType, Map<String, String> idMap) {
        super(providerType, idMap);
    }

    @Override
    public int bannerHeight(Context context, int containerWidthPx) {
        Banner size = Banner.INSTANCE;
        if (size.widthDp <= 0f || size.heightDp <= 0f) {
            return super.bannerHeight(context, containerWidthPx);
        }
        if (containerWidthPx > 0) {
            return Math.round(containerWidthPx * size.heightDp / size.widthDp);
        }
        return Math.round(size.heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** Banner settings of the provider. */
    public static final class Banner {
        public static final Banner INSTANCE = new Banner();

        private volatile float widthDp;
        private volatile float heightDp;

        private Banner() {
        }

        /** The banner size (dp) the app accepts; banners keep its aspect ratio. */
        public void setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }
}
