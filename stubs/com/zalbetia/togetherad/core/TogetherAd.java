/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core;

import android.util.Log;

import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The wrapper's settings: the providers the modules registered, how often each is tried first
 * (the ratio), how long a fetch may take and whether to log.
 */
public final class TogetherAd {
    public static final TogetherAd INSTANCE = new TogetherAd();

    private static final String TAG = "TogetherAd";

    private final Map<String, BaseAdProvider> providers = new LinkedHashMap<>();
    private final Map<String, Integer> ratios = new LinkedHashMap<>();
    private final Random random = new Random();
    private volatile boolean printLog;
    private volatile long maxFetchDelay;

    private TogetherAd() {
    }

    public void setPrintLogEnable(boolean enable) {
        printLog = enable;
    }

    /**
     * Weights of the providers by type: a provider is tried first with a chance of its weight over
     * the sum; weight 0, or no entry, leaves it out. With no ratios set all count alike.
     */
    public synchronized void setPublicProviderRatio(Map<String, Integer> ratio) {
        ratios.clear();
        ratios.putAll(ratio);
        log("provider ratio " + ratios);
    }

    /** How long one provider may take to deliver an ad before the next is tried; 0 = no limit. */
    public void setMaxFetchDelay(long millis) {
        maxFetchDelay = millis;
    }

    public long getMaxFetchDelay() {
        return maxFetchDelay;
    }

    /** Registers a provider module (done by its init, e.g. TogetherAdCsj.init). */
    public synchronized void addProvider(BaseAdProvider provider) {
        providers.put(provider.getProviderType(), provider);
        log("provider " + provider.getProviderType() + " registered");
    }

    /** The registered providers in the order to try them for one request, drawn by weight. */
    public synchronized List<BaseAdProvider> providersInOrder() {
        List<BaseAdProvider> candidates = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        for (BaseAdProvider provider : providers.values()) {
            Integer weight = ratios.isEmpty() ? Integer.valueOf(1) : ratios.get(provider.getProviderType());
            if (weight != null && weight > 0) {
                candidates.add(provider);
                weights.add(weight);
            }
        }
        List<BaseAdProvider> order = new ArrayList<>(candidates.size());
        while (!candidates.isEmpty()) {
            int total = 0;
            for (int weight : weights) {
                total += weight;
            }
            int draw = random.nextInt(total);
            int index = 0;
            while (draw >= weights.get(index)) {
                draw -= weights.get(index);
                index++;
            }
            order.add(candidates.remove(index));
            weights.remove(index);
        }
        return order;
    }

    /** Logs a line of the wrapper when logging is on. */
    public void log(String message) {
        if (printLog) {
            Log.d(TAG, message);
        }
    }
}
