package dev.recess.app;

/**
 * Lock object guarding writes to `park-queue.jsonl`.
 */
public final class ParkQueue {
    /**
     * Single shared instance; it only serializes writers in this process that synchronize on it.
     */
    public static final ParkQueue lock = new ParkQueue();
}
