/*
 * Mutable record of one board move: a type code, a first-play flag, three stone lists that the
 * constructor creates empty and that are never replaced, and a highlight stone that stays null
 * until it is set.
 */
package app.game2;

import java.util.ArrayList;

import game.go.Stone;

public final class Movement {
    public final ArrayList playStones;
    public final ArrayList placeStones;
    public final ArrayList deleteStones;
    public boolean isFirstPlay;
    public int type;

    public Movement() {
        ArrayList list = new ArrayList();
        playStones = list;
        ArrayList list2 = new ArrayList();
        placeStones = list2;
        ArrayList list3 = new ArrayList();
        deleteStones = list3;
    }

    @Override
    public final String toString() {
        int moveType = type;
        boolean firstPlay = isFirstPlay;
        int placeCount = placeStones.size();
        Stone highlight = highlightStone;
        int deleteCount = deleteStones.size();
        // Prints the playStones list in full but only the sizes of placeStones and deleteStones,
        // and always prints duration as 0.
        return "Movement(type=" + moveType + ", isFirstPlay=" + firstPlay + ", playStones=" + playStones + ", placeStones=" + placeCount + ", highlightStone=" + highlight + ", deleteStones=" + deleteCount + ", duration=" + 0 + ")";
    }

    public Stone highlightStone;
}
