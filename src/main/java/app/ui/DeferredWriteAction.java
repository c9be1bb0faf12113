/*
 * Wraps a deferred call: invoking it passes the stored key and value to
 * ActivationManager.launchTradeVerification. Both type branches make the identical call, so type
 * does not change what happens.
 */
package app.ui;

public final class DeferredWriteAction implements kotlin.jvm.functions.Function0 {

    public final int type;

    public final ActivationManager activationManager;

    public final String key;

    public final String value;

    /**
     * The parameter order is manager, key, value, type.
     */
    public DeferredWriteAction(ActivationManager activationManager, String key, String str, int i) {
        this.type = i;
        this.activationManager = activationManager;
        this.key = key;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.activationManager.launchTradeVerification(this.key, this.value);
                return kotlin.Unit.INSTANCE;
            default:
                this.activationManager.launchTradeVerification(this.key, this.value);
                return kotlin.Unit.INSTANCE;
        }
    }
}
