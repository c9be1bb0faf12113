/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.csj;

import android.content.Context;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.csj.provider.CsjProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/** The CSJ provider module: registers the provider and holds its ad unit ids by app slot. */
public final class TogetherAdCsj {
    public static final TogetherAdCsj INSTANCE = new TogetherAdCsj();

    private final Map<String, String> idMap = new LinkedHashMap<>();

    private TogetherAdCsj() {
    }

    /** Registers the provider under providerType with the wrapper. */
    public void init(Context context, String providerType, String appId, String appName) {
        TogetherAd.INSTANCE.addProvider(new CsjProvider(providerType, idMap));
        TogetherAd.INSTANCE.log(providerType + ": app id " + appId + " for " + appName + " (" + context.getPackageName() + ")");
    }

    /** The ad unit ids by app slot; a slot with a blank id gets no ad from this provider. */
    public void setIdMapCsj(Map<String, String> ids) {
        synchronized (idMap) {
            idMap.clear();
            idMap.putAll(ids);
        }
    }
}
