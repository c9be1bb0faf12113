/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.gdt;

import android.content.Context;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/** The GDT provider module: registers the provider and holds its ad unit ids by app slot. */
public final class TogetherAdGdt {
    public static final TogetherAdGdt INSTANCE = new TogetherAdGdt();

    private final Map<String, String> idMap = new LinkedHashMap<>();

    private TogetherAdGdt() {
    }

    /** Registers the provider under providerType with the wrapper. */
    public void init(Context context, String providerType, String appId) {
        TogetherAd.INSTANCE.addProvider(new BaseAdProvider(providerType, idMap));
        TogetherAd.INSTANCE.log(providerType + ": app id " + appId + " (" + context.getPackageName() + ")");
    }

    /** The ad unit ids by app slot; a slot with a blank id gets no ad from this provider. */
    public void setIdMapGDT(Map<String, String> ids) {
        synchronized (idMap) {
            idMap.clear();
            idMap.putAll(ids);
        }
    }
}
