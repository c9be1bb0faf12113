package q4;

/** The options an encode runs with. */
public final class i_2 {
}
