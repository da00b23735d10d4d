/*
 * Carries two long values, from and to, as a Tauri command argument; both stay 0 until their
 * setters run.
 */
package dev.recess.app;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class EventsArgs {
    private long from;
    private long to;

    public final long getFrom() {
        return from;
    }

    public final long getTo() {
        return to;
    }

    public final void setFrom(final long from) {
        this.from = from;
    }

    public final void setTo(final long to) {
        this.to = to;
    }
}
