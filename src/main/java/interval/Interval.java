package interval;

/** A half-open range [start, end) and the value it stands for. */
public class Interval {
    public int start;
    public int end;
    public Object value;
}
