/*
 * Lets one subclass act both as a Play services lifecycle callback tied to a LifecycleFragment and
 * as a dialog cancel listener.
 */
package app.multi;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public abstract class CancelLifecycleCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    protected CancelLifecycleCallback(LifecycleFragment fragment) {
        super(fragment);
    }
}
