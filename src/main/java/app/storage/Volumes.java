// Names of storage volumes: a removable card's volume id is two groups of four hex digits, e.g. 1A2B-3C4D.
package app.storage;

import java.util.regex.Pattern;

public final class Volumes {
    private Volumes() {
    }

    public static final class SdCard {
        private static final Pattern ID = Pattern.compile("[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}");

        private SdCard() {
        }

        public static boolean matches(String name) {
            return ID.matcher(name).matches();
        }
    }
}
