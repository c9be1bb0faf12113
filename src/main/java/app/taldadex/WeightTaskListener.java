/*
 * The receiver that weight list fragments register with WeightRegistry for weight changes.
 */
package app.taldadex;

import cn.garlavik.aq.module.weight.EngineWeight;

public interface WeightTaskListener {
    void onWeightUpdated(EngineWeight engineWeight);
}
