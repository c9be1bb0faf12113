/*
 * A FlowCollector that accepts each emitted value, casts it to Event and returns Unit without
 * acting on it. Two shared instances, with ids 0 and 1, exist; the id only picks a switch branch,
 * and both branches run the same steps.
 */
package app.taldadex;

import kotlin.coroutines.Continuation;
import app.event.Event;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

public final class NoopCollector implements FlowCollector {
    public static final NoopCollector NOOP_COLLECTOR;
    public static final NoopCollector SILENT_COLLECTOR;
    public final int id;

    static {
        NOOP_COLLECTOR = new NoopCollector(0);
        SILENT_COLLECTOR = new NoopCollector(1);
    }

    public NoopCollector(int i) {
        this.id = i;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0:
                // The cast throws ClassCastException for a non-Event value. Nothing suspends, so
                // the continuation is never used.
                Event event = (Event) obj;
                return Unit.INSTANCE;
            default:
                Event event2 = (Event) obj;
                return Unit.INSTANCE;
        }
    }
}
