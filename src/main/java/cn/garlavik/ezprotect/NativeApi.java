/*
 * Declares native methods implemented outside Java: six return a String and take zero to two
 * String arguments, and Il returns an int.
 */
package cn.garlavik.ezprotect;

public final class NativeApi {

    public final native String iI();

    public final native String ii(String str, String str2);

    public final native String il(String str);

    public final native String li(String str);

    public final native String lI(String str, String str2);

    public final native String ll(String str);

    public final native int Il();
}
