/*
 * Relays rear-display presentation status changes: each ExtensionWindowAreaStatus updates the
 * controller's availability, and then a list of the current window area infos is offered to the
 * producer scope. The update must come before the offer so that the emitted list already reflects
 * the new status.
 */
package androidx.window.area;

import androidx.window.extensions.area.ExtensionWindowAreaStatus;
import androidx.window.extensions.core.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.channels.ProducerScope;

public final class d_2 implements Consumer {
    public final ProducerScope b;
    public final WindowAreaControllerImpl a;

    public d_2(WindowAreaControllerImpl windowAreaControllerImpl, ProducerScope taskScope) {
        this.a = windowAreaControllerImpl;
        this.b = taskScope;
    }

    @Override // androidx.window.extensions.core.util.function.Consumer
    public final void accept(Object obj) {
        ExtensionWindowAreaStatus extensionWindowAreaStatus = (ExtensionWindowAreaStatus) obj;
        Intrinsics.checkNotNullExpressionValue(extensionWindowAreaStatus, "extensionWindowAreaStatus");
        WindowAreaControllerImpl windowAreaControllerImpl = this.a;
        windowAreaControllerImpl.updateRearDisplayPresentationAvailability(extensionWindowAreaStatus);
        this.b.offer(CollectionsKt.toList(windowAreaControllerImpl.currentWindowAreaInfoMap.values()));
    }
}
