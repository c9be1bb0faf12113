/*
 * Forwards each accepted value unchanged to a ProducerScope by offer. With a of 0 the value is
 * cast to a List, and otherwise to a WindowLayoutInfo. Case 1 and the default case do the same
 * thing, so any a other than 0 emits layout info.
 */
package androidx.window.embedding;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

public final class h implements Consumer {
    public final int a;
    public final ProducerScope b;

    public h(ProducerScope taskScope, int i) {
        this.a = i;
        this.b = taskScope;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                List list = (List) obj;
                this.b.offer(list);
                return;
            case 1:
                WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
                this.b.offer(windowLayoutInfo);
                return;
            default:
                WindowLayoutInfo windowLayoutInfo2 = (WindowLayoutInfo) obj;
                this.b.offer(windowLayoutInfo2);
                return;
        }
    }
}
