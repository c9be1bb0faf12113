package w4;

/** Builds the loader of one model type, from the factory that builds the loaders it may wrap. */
public interface r_2 {
    q_2 l(y_2 factory);
}
