package compat;

import java.lang.reflect.Method;

/** Throwable.addSuppressed looked up by reflection, null where the runtime lacks it. */
public final class SuppressedAccess {
    public static final Method addSuppressedMethod = find();

    private SuppressedAccess() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
