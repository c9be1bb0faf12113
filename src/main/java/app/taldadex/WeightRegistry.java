/*
 * Keeps a static list of weight listeners that fragments join in initView and leave in onDestroy,
 * and register skips duplicates.
 */
package app.taldadex;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class WeightRegistry {

    public static final ArrayList listeners = new ArrayList();
    public static final HashMap cache = new HashMap();

    public static void register(WeightTaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
