package proto;

/** A merged factory; the kind picks the role (1 score estimator, 16 a record site, 19 wall clock). */
public final class ProtoFactory {
    public final int kind;

    public ProtoFactory(int kind) {
        this.kind = kind;
    }
}
