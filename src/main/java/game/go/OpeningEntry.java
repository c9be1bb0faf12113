package game.go;

/**
 * One book move: the point as y * size + x, and its win rate in hundredths of a percent
 * (5234 is 52.34%).
 */
public final class OpeningEntry {
    public final short point;
    public final short winRate;

    public OpeningEntry(short point, short winRate) {
        this.point = point;
        this.winRate = winRate;
    }
}
