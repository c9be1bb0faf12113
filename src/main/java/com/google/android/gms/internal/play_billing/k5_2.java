package com.google.android.gms.internal.play_billing;

/** Builds an l5_2: b is the event being built; b() hands it out, and the next change works on a copy. */
public final class k5_2 {
    public l5_2 b;
    private boolean built;

    k5_2(l5_2 event) {
        this.b = event;
    }

    /** Makes b writable again after b() handed it out. */
    public void d() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    public void e(e5_2 context) {
        d();
        b.a = context;
    }

    public Object b() {
        built = true;
        return b;
    }
}
