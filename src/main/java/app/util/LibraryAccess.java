/*
 * Reads, writes and invokes members by name through reflection, turning off access checks with
 * setAccessible. Instance lookups walk from the target's runtime class up through its superclasses
 * and take the first match, while static members and constructors are searched only in the named
 * class. accepts matches arguments against parameter types with primitives boxed. Checked
 * reflection failures become IllegalStateException, and a missing member gives
 * IllegalArgumentException.
 */
package app.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reaches a served library's non-public member by its real name, searching the target's class chain. */
public final class LibraryAccess {

    private LibraryAccess() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String field) {
        try {
            // A field declared in a subclass hides one of the same name higher up, because
            // findField stops at the first class that declares it.
            return (T) findField(target.getClass(), field).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String field, Object value) {
        try {
            findField(target.getClass(), field).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T call(Object target, String method, Object... args) {
        // Subclass methods are tried before inherited ones, and within a class in
        // getDeclaredMethods order, which is unspecified. If two overloads both accept the
        // arguments, either one may be chosen.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    try {
                        return (T) m.invoke(target, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A RuntimeException thrown by the invoked method reaches the caller
                        // unchanged; a checked one arrives wrapped in IllegalStateException.
                        throw rethrow(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(target.getClass().getName() + " has no method " + method);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getStatic(String className, String field) {
        try {
            // Class.forName initialises the class, so its static initialisers run on first access.
            return (T) findField(Class.forName(className), field).get(null);
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T callStatic(String className, String method, Object... args) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return (T) m.invoke(null, args);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
        throw new IllegalArgumentException(className + " has no static method " + method);
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className).getDeclaredConstructors()) {
                if (accepts(c.getParameterTypes(), args)) {
                    c.setAccessible(true);
                    return (T) c.newInstance(args);
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
        throw new IllegalArgumentException(className + " has no matching constructor");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A primitive parameter is checked against its wrapper. For example, an argument of 5
            // arrives as an Integer and matches an int parameter.
            Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
            // A null argument fits any reference parameter but never a primitive one.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            // An Error cause is thrown here directly instead of being returned, so it passes over
            // the callers' own throw statements.
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // When this class does not declare the field, the search moves to the superclass,
                // until getSuperclass returns null past Object.
                continue;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }
}
