package app.animation;

/** Timing of one running animation: when it started, when it ends, and the event it belongs to. */
public final class AnimationTiming {
    public long startTime;
    public long endTime;
    public int eventId;
}
