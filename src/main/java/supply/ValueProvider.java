package supply;

/** Hands out a value each time it is asked. */
public interface ValueProvider {
    Object get();
}
