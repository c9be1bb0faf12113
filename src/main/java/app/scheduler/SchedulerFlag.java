// A condition a scheduled job waits for.
package app.scheduler;

public enum SchedulerFlag {
    DEVICE_IDLE
}
