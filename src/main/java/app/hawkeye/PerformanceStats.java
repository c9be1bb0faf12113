package app.hawkeye;

/**
 * How many of one side's moves GameAnalyser graded at each level, 1 (best) to 6 (worst); the
 * performance chart draws one bar per count.
 */
public final class PerformanceStats {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public int fourthCount;
    public int fifthCount;
    public int sixthCount;
}
