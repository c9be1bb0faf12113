/* One ad placement to load: the unit id the ad network knows it by. */
package ads.core;

public final class AdSlot {
    public final String unitId;

    public AdSlot(String unitId) {
        this.unitId = unitId;
    }
}
