/* Loads ads from one provider; the ad networks are not rebuilt, so a load finishes at once with a placeholder ad. */
package ads.core;

import ads.callback.BannerCallback;
import ads.callback.SlotCallback;
import ads.listener.BannerAdListener;

public final class AdController {
    public final String providerType;

    public AdController(String providerType) {
        this.providerType = providerType;
    }

    public final void loadSlot(AdSlot slot, SlotCallback callback) {
        callback.onSlotLoaded(slot);
    }

    public final void loadBanner(BannerAdListener listener, BannerCallback callback) {
        listener.onAdLoaded(providerType);
        callback.onBannerLoaded(listener);
    }
}
