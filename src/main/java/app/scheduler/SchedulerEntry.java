// The delay, longest allowed delay and conditions of one priority's scheduled job.
package app.scheduler;

import java.util.Set;

public final class SchedulerEntry {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public SchedulerEntry(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
