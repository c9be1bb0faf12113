package app.persistence;

import app.multi.g;

import b9.e0_2;

import java.lang.reflect.Type;

import y8.p_2;
import y8.s_2;
import y8.u_2;
import y8.v;

/**
 * Writes an object together with its class name so it can be read back as that class.
 */
public class TypedObjectSerializer implements v {
        @Override
    public final p_2 serialize(final Object src,
                                     final Type typeOfSrc, final u_2 context) {
        final s_2 result = new s_2();
        // Uses the runtime class rather than typeOfSrc, so a subclass is stored under its own name
        // beside its DATA.
        result.i("CLASSNAME",  src.getClass().getName());
        result.h(((e0_2) ((g) context).b_3).c.m(src), "DATA");
        return result;
    }
}
