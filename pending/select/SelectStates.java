package select;

import ads.listener.a_2;

/**
 * Marker objects compared by identity; the PARAM_CLAUSE_0 instance is built but not kept.
 */
public abstract class SelectStates {
    public static final a_2 STATE_REG = new a_2("STATE_REG", 3);
    public static final a_2 STATE_COMPLETED = new a_2("STATE_COMPLETED", 3);
    public static final a_2 STATE_CANCELLED = new a_2("STATE_CANCELLED", 3);
    public static final a_2 NO_RESULT = new a_2("NO_RESULT", 3);

    static {
        new a_2("PARAM_CLAUSE_0", 3);
    }
}
