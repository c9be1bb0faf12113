/*
 * Holds a string game identifier, empty until it is set, and reports it from toString.
 */
package app.elsavel;


public final class STRobotWebKifu extends WebKifu {
    public String gameId = "";

    @Override
    public final String toString() {
        return androidx.activity.result.c.D("STRobotWebKifu(gameId=", this.gameId, ")");
    }
}
