/*
 * Holds one billing log event's context (a) and detail fields; t() wraps a fresh event in a k5_2
 * builder, and each static setter writes one field of the given event.
 */
package com.google.android.gms.internal.play_billing;

/** One billing log event: its context and the one detail it carries. */
public final class l5_2 {
    public e5_2 a;
    public a5_2 b;
    public u4_2 c;
    public w4_2 d;
    public o5_2 e;
    public p5 f;

    public static k5_2 t() {
        return new k5_2(new l5_2());
    }

    public static void p(l5_2 event, a5_2 details) {
        event.b = details;
    }

    public static void n(l5_2 event, u4_2 flow) {
        event.c = flow;
    }

    public static void o(l5_2 event, w4_2 product) {
        event.d = product;
    }

    public static void r(l5_2 event, o5_2 session) {
        event.e = session;
    }

    public static void s(l5_2 event, p5 error) {
        event.f = error;
    }

    /**
     * Shallow copy that shares every field object, used by k5_2.d() so an event already handed out
     * by b() is not changed later.
     */
    l5_2 copy() {
        l5_2 copy = new l5_2();
        copy.a = a;
        copy.b = b;
        copy.c = c;
        copy.d = d;
        copy.e = e;
        copy.f = f;
        return copy;
    }
}
