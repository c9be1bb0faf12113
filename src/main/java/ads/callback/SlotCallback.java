/* Told when the ad of a slot has finished loading. */
package ads.callback;

import ads.core.AdSlot;

public interface SlotCallback {
    void onSlotLoaded(AdSlot slot);
}
