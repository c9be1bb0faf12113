package k6;

/** Priority of a transport event. */
public enum c {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
