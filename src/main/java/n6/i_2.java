package n6;

/** Where events go: backend name a, its extras b and priority c. */
public final class i_2 {
    public final String a;
    public final byte[] b;
    public final k6.c c;

    public i_2(String backendName, byte[] extras, k6.c priority) {
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }
}
