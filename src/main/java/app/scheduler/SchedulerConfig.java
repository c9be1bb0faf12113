// The clock and the per-priority SchedulerEntry values that scheduled jobs are timed by.
package app.scheduler;

import java.util.Map;

public final class SchedulerConfig {
    public final Object clock;
    public final Map values;

    public SchedulerConfig(Object clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
