package scoring;

/**
 * A board of one character per point, read by row (points[y][x]) while the score is counted:
 * 'B' and 'W' live stones, 'E' empty or dead, 'e' visited by the current search, 'b' and 'w'
 * territory, 'm' shared points.
 */
public final class CharBoard {
    public int rows;
    public int columns;
    public char[][] points;
}
