package app.prefs;

/** Holder read by the licence expiry checks before they compare dates; reading initFlag loads it. */
public final class DateUtil {
    public static int initFlag;

    private DateUtil() {
    }
}
