package androidx.window.embedding;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

import java.util.List;

import vb.u_2;
import vb.v;

/**
 * Forwards each received value unchanged to the scope. Mode 0 expects a list; mode 1 and every
 * other value expect WindowLayoutInfo and behave alike.
 */
public final class h implements Consumer {
    public final int a;
    public final v b;

    public h(v taskScope, int i) {
        this.a = i;
        this.b = taskScope;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                List list = (List) obj;
                ((u_2) this.b).j(list);
                return;
            case 1:
                WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
                ((u_2) this.b).j(windowLayoutInfo);
                return;
            default:
                WindowLayoutInfo windowLayoutInfo2 = (WindowLayoutInfo) obj;
                ((u_2) this.b).j(windowLayoutInfo2);
                return;
        }
    }
}
