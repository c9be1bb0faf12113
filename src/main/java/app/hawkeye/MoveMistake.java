/*
 * One move graded 4 or worse, filled by GameAnalyser's record methods.
 */
package app.hawkeye;

import app.game.SgfNode2;

import java.io.Serializable;
import java.util.Objects;

public final class MoveMistake implements Serializable {
    public int moveNumber;
    public String coordinate;
    public byte color;
    public float valueLoss;
    public float areaLoss;
    public SgfNode2 node;
    public int level;

    public MoveMistake() {
        moveNumber = 0;
        coordinate = "";
        color = 0;
        valueLoss = 0.0f;
        areaLoss = 0.0f;
    }

    /**
     * Equality uses only move number, color and coordinate, so GameAnalyser's contains checks drop
     * a second entry for the same move even if its level or losses differ. hashCode uses the same
     * fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MoveMistake mistake = (MoveMistake) obj;
        return moveNumber == mistake.moveNumber && color == mistake.color &&
                Objects.equals(coordinate, mistake.coordinate);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(moveNumber, coordinate, color);
    }
}
