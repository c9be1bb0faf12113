package app.persistence;

import java.lang.reflect.Type;
import java.util.ArrayList;

import f9.a_2;

import y8.h;
import y8.m_2;
import y8.n_2;
import y8.s_2;

public abstract class GsonHelper {
    public static final m_2 gson;

    static {
        final n_2 builder = new n_2();
        builder.c = h.LOWER_CASE_WITH_UNDERSCORES;
        builder.c(new SerializationStrategy());
        builder.k = 1;
        builder.i = false;
        gson = builder.a();
    }

    @SuppressWarnings("unchecked")
    public static ArrayList fromJsonList(Class clazz, String jsonArray) {
        final Type type = new SerializedListType().getType();
        // Parses with a freshly built default instance rather than the configured gson field.
        final ArrayList list = (ArrayList) new m_2().d(jsonArray, a_2.get(type));
        // A null parse result is returned as null, not as an empty list; otherwise each element is
        // converted to clazz separately.
        if (list != null) {
            final ArrayList out = new ArrayList<>();
            for (s_2 jsonObj : (Iterable<s_2>) list) {
                out.add(new m_2().e(jsonObj, a_2.get(clazz)));
            }
            return out;
        }
        return null;
    }

    public static String toJson2(Object obj) {
        return gson.i(obj);
    }
}
