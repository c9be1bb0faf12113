/*
 * Holds a single shared NO_OWNER marker object, created once at class load.
 */
package app.analysis.binding;

import ads.listener.BannerAdListener;

public abstract class OwnerTokens {
    public static final BannerAdListener NO_OWNER = new BannerAdListener("NO_OWNER", 3);
}
