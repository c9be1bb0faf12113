/*
 * Holds one app-wide state flow starting at 0; showActivationActivity publishes its argument to
 * that flow's collectors.
 */
package app.ui;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class FlowHolder {
    public static final MutableStateFlow sharedCounter = StateFlowKt.MutableStateFlow(0);

    public static void showActivationActivity(int result) {
        sharedCounter.setValue(result);
    }
}
