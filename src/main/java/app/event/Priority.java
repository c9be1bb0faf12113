/*
 * Event priority levels; ordinal order is DEFAULT, VERY_LOW, then HIGHEST.
 */
package app.event;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST;

    Priority() {}
}
