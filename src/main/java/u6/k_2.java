package u6;

/** The schema of the event store database. */
public final class k_2 {
}
