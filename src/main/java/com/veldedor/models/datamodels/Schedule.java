/*
 * Holds two immutable timestamps given to the constructor and reports whether they form a window.
 */
package com.veldedor.models.datamodels;

/** When a scheduled order is to be delivered: from startAt to startAt2 (milliseconds since 1970). */
public class Schedule {
    /**
     * Both fields are final with no setters, so a Schedule never changes after construction.
     */
    private final long startAt;
    private final long startAt2;

    public Schedule(long startAt, long startAt2) {
        this.startAt = startAt;
        this.startAt2 = startAt2;
    }

    /** Whether the delivery has a time window, its end (startAt2) set beside its start. */
    public boolean isStartAtSet() {
        // True only when the end is strictly after the start. For example, startAt 1000 with
        // startAt2 5000 gives true; equal values such as 1000 and 1000 give false, as does
        // startAt2 0 with any positive start.
        return startAt2 > startAt;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getStartAt2() {
        return startAt2;
    }
}
