package androidx.window.area;

import androidx.window.extensions.area.ExtensionWindowAreaStatus;
import androidx.window.extensions.core.util.function.Consumer;

import kb.k_2;

import vb.u_2;
import vb.v;

import xa.i_2;

public final class d_2 implements Consumer {
    public final v b;
    public final WindowAreaControllerImpl a;

    public d_2(WindowAreaControllerImpl windowAreaControllerImpl, v taskScope) {
        this.a = windowAreaControllerImpl;
        this.b = taskScope;
    }

    /**
     * Applies the extension status to the controller first, then emits a snapshot of e's values to
     * the scope, so the emitted list already reflects this status.
     */
    @Override // androidx.window.extensions.core.util.function.Consumer
    public final void accept(Object obj) {
        ExtensionWindowAreaStatus extensionWindowAreaStatus = (ExtensionWindowAreaStatus) obj;
        k_2.e(extensionWindowAreaStatus, "extensionWindowAreaStatus");
        WindowAreaControllerImpl windowAreaControllerImpl = this.a;
        windowAreaControllerImpl.d(extensionWindowAreaStatus);
        ((u_2) this.b).j(i_2.s0(windowAreaControllerImpl.e.values()));
    }
}
