/*
 * Shared marker objects for select progress, each a separate BannerAdListener built with its name
 * and 3. The static block builds one more that nothing keeps.
 */
package select;

import ads.listener.BannerAdListener;

public abstract class SelectStates {
    public static final BannerAdListener STATE_REG = new BannerAdListener("STATE_REG", 3);
    public static final BannerAdListener STATE_COMPLETED = new BannerAdListener("STATE_COMPLETED", 3);
    public static final BannerAdListener STATE_CANCELLED = new BannerAdListener("STATE_CANCELLED", 3);
    public static final BannerAdListener NO_RESULT = new BannerAdListener("NO_RESULT", 3);

    static {
        new BannerAdListener("PARAM_CLAUSE_0", 3);
    }
}
