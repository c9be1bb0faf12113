/*
 * A one-argument callback with two modes that works on any object. TASK_CHECK (mode 0) returns
 * Boolean.TRUE only for a HawkEyeTask. TASK_CAST (mode 1, like any non-zero mode) returns the
 * argument cast to HawkEyeTask. Both modes reject a null argument through the Kotlin not-null
 * check.
 */
package app.hawkeye2;

import app.callback.Handler1;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

import kotlin.jvm.internal.Intrinsics;

public final class HawkEyeTaskFilter implements Handler1 {
    public static final HawkEyeTaskFilter TASK_CHECK = new HawkEyeTaskFilter(0);
    public static final HawkEyeTaskFilter TASK_CAST = new HawkEyeTaskFilter(1);

    public final int mode;

    public HawkEyeTaskFilter(int mode) {
        this.mode = mode;
    }

    @Override // app.callback.Handler1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(obj, "it");
                if (obj instanceof HawkEyeTask) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
            // An argument that is not a HawkEyeTask throws ClassCastException here, so this mode
            // only suits objects that mode 0 accepted.
            default: {
                Intrinsics.checkNotNullParameter(obj, "it");
                return (HawkEyeTask) obj;
            }
        }
    }
}
