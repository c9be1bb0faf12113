package s4;

/** A loaded resource. */
public interface f0 {
    Object get();
}
