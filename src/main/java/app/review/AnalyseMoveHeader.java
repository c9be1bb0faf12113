package app.review;

/** The header row item of a report list; its layout holds the column titles. */
public final class AnalyseMoveHeader {
}
