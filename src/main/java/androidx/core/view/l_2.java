package androidx.core.view;

import kotlin.jvm.functions.Function0;

/**
 * The app's posted runnable, chosen by kind (the class only stands under this package name).
 * Kind 1 runs a no-argument callback, e.g. EngineSettingsSender's onDone once the engine has its
 * settings.
 */
public final class l_2 implements Runnable {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ((Function0) this.target).invoke();
                return;
            default:
                throw new IllegalStateException("l_2 kind " + this.kind + " has no action");
        }
    }
}
