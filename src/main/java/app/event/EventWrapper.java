/*
 * Wraps one payload as an event whose equality, hash and text vary only with that payload.
 */
package app.event;

import com.google.android.gms.internal.play_billing.l5_2;

// The event code is always null and the priority always DEFAULT.
public final class EventWrapper {
    public final l5_2 payload;

    public EventWrapper(l5_2 payload) {
        this.payload = payload;
    }

    /**
     * Two wrappers are equal exactly when their payloads are equal; the payload must be non-null,
     * because equals and hashCode call its methods.
     */
    @Override public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventWrapper) {
            EventWrapper event = (EventWrapper)obj;
            if (this.payload.equals(event.payload)) {
                Priority priority = Priority.DEFAULT;
                if (priority.equals(priority)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override public final int hashCode() {
        // Matches equals: the payload hash and DEFAULT's hash are folded in with the multiplier
        // 1000003.
        return ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode();
    }

    @Override public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
