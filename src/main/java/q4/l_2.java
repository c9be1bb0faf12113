package q4;

/** An encoder of decoded resources; b() tells which encode strategy applies. */
public interface l_2 extends c {
    int b(i_2 options);
}
