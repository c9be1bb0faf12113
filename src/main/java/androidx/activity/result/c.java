package androidx.activity.result;

/**
 * The app's merged string and arithmetic helpers (they only stand under this package name). Each
 * joins its parts in the order given, as the callers' toString / command / path builders expect.
 */
public final class c {

    private c() {
    }

    /** Value between min and max at fraction r, counted from base. */
    public static float a(Float max, float min, float r, float base) {
        return ((max.floatValue() - min) * r) + base;
    }

    /** Appends four parts to the builder. */
    public static void B(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /** True when the value is there (not null). */
    public static boolean C(Object obj) {
        return obj != null;
    }

    public static String D(String a, String b, String c) {
        return a + b + c;
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static String j(String a, String b, String c) {
        return a + b + c;
    }

    /** Appends a string and a closing char to the builder and returns the whole text. */
    public static String m(StringBuilder sb, String str, char end) {
        sb.append(str);
        sb.append(end);
        return sb.toString();
    }

    /** Appends a string and a closing text to the builder and returns the whole text. */
    public static String o(StringBuilder sb, String str, String end) {
        sb.append(str);
        sb.append(end);
        return sb.toString();
    }

    /** Builder holding first, n1, second, n2, third. */
    public static StringBuilder p(int n1, int n2, String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(n1);
        sb.append(second);
        sb.append(n2);
        sb.append(third);
        return sb;
    }

    public static StringBuilder w(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder x(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    public static StringBuilder y(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
