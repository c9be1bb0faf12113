package l6;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** An event backend: name a and the encodings b it takes. */
public final class a_2 {
    public static final a_2 e = new a_2("cct", new k6.b("proto"), new k6.b("json"));

    public final String a;
    public final Set<k6.b> b;

    public a_2(String name, k6.b... encodings) {
        this.a = name;
        Set<k6.b> set = new HashSet<>();
        Collections.addAll(set, encodings);
        this.b = Collections.unmodifiableSet(set);
    }
}
