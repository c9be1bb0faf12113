package va;

/** Provides a value on demand. */
public interface a_2 {
    Object get();
}
