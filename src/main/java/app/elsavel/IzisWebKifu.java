/*
 * Holds a numeric game identifier and a type that starts at 2, and reports both from toString.
 */
package app.elsavel;


public final class IzisWebKifu extends WebKifu {
    public long gameId;
    public int type = 2;

    @Override
    public final String toString() {
        return "IzisWebKifu(gameId=" + this.gameId + ", type=" + this.type + ")";
    }
}
