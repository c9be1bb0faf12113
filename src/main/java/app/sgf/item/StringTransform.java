/*
 * Two shared Function1 instances for picking strings out of mixed lists. STRING_FILTER answers
 * whether the item is a String, and STRING_CAST casts it, throwing ClassCastException for anything
 * else. Both throw on null.
 */
package app.sgf.item;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filters String items or casts them to String, chosen by id.
 */
public final class StringTransform implements Function1 {
    public static final StringTransform STRING_FILTER = new StringTransform(0);
    public static final StringTransform STRING_CAST = new StringTransform(1);
    public final int id;

    public StringTransform(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                Intrinsics.checkNotNullParameter(obj, "it");
                return obj instanceof String;
            default:
                Intrinsics.checkNotNullParameter(obj, "it");
                return (String) obj;
        }
    }
}
