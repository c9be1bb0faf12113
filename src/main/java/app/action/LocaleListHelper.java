/*
 * Compares a LocaleList with any object by delegating to LocaleList.equals.
 */
package app.action;

import android.os.LocaleList;

public abstract class LocaleListHelper {
    public static boolean localeListEquals(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }
}
