/* Stand-in for the Bmob SDK (cn.bmob.v3) and its backend, which are not rebuilt: objects are kept in a local store on this machine. */
package cn.bmob.v3;

import android.content.Context;

/**
 * Entry point: {@link #initialize} opens the local store that stands in for the cloud backend.
 * The keys are taken as the app gives them; a blank key stays blank and is not checked.
 */
public final class Bmob {
    private Bmob() {
    }

    /** Opens the local store for this application key; until then every request fails. */
    public static void initialize(Context context, String applicationId) {
        LocalStore.open(context, applicationId);
    }

    /**
     * Records the backend address the app names. The local store has no host, so the address is
     * only kept for the store's log lines.
     */
    public static void resetDomain(String domain) {
        LocalStore.setDomain(domain);
    }
}
