package app.util2;

/**
 * String helpers of the server calls (AppHelper builds the hashed user id from the CD key with
 * them: "app" + clean(cdKey) + part(6, cdKey)).
 */
public final class StringUtils {
  private StringUtils() {
  }

  /** The text without its surrounding whitespace; null gives "". */
  public static String clean(String text) {
    return text == null ? "" : text.trim();
  }

  /** The first count characters of the cleaned text, or all of it when it is shorter. */
  public static String part(int count, String text) {
    String cleaned = clean(text);
    return cleaned.length() <= count ? cleaned : cleaned.substring(0, count);
  }
}
