/* Stand-in for a phone maker's device-identifier SDK (not served): keeps the per-identifier call counters that its statistics upload reads; no identifier is ever fetched, so they stay zero. */
package deviceid;

import client.AppClient;

public final class IdentifierClient {
    public static int oaidCalls;
    public static int oaidSuccess;
    public static int oaidFailed;
    public static int oaidEmpty;
    public static int vaidCalls;
    public static int vaidSuccess;
    public static int vaidFailed;
    public static int vaidEmpty;
    public static int aaidCalls;
    public static int aaidSuccess;
    public static int aaidFailed;
    public static int aaidEmpty;
    public static AppClient database;

    public static String buildStats(IdentifierClient client, int calls, int success, int failed, int empty) {
        return calls + "," + success + "," + failed + "," + empty;
    }
}
