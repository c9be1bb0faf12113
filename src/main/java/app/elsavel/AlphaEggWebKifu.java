/*
 * Holds a string game identifier for one web kifu and reports it from toString.
 */
package app.elsavel;


public final class AlphaEggWebKifu extends WebKifu {
    public String gameId;

    @Override
    public final String toString() {
        return androidx.activity.result.c.D("AlphaEggWebKifu(gameId=", this.gameId, ")");
    }
}
