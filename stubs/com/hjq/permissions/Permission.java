/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

/** Permission names. */
public final class Permission {
    private Permission() {
    }

    /** Permissions asked for together. */
    public static final class Group {
        private Group() {
        }

        /** Reading and writing shared storage. */
        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }
}
