/* Told when a banner has finished loading. */
package ads.callback;

import ads.listener.BannerAdListener;

public interface BannerCallback {
    void onBannerLoaded(BannerAdListener listener);
}
