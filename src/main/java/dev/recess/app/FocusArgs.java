/*
 * Carries a long endMs, five strings and a list of strings as a Tauri command argument. The string
 * properties follow Kotlin lateinit rules: each getter throws until its setter has run, and every
 * setter rejects null, so a value once set can be read but never cleared. The list instead starts
 * empty.
 */
package dev.recess.app;

import app.tauri.annotation.InvokeArg;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class FocusArgs {
    /**
     * Being a primitive, it reads as 0 when never set and has no unset check, unlike the strings.
     */
    private long endMs;
    private String channel;
    private String park;
    private String parkHint;
    private String nag;
    private String title;
    /**
     * It starts as an empty list and its setter rejects null, so this field is never null.
     */
    private List<String> distracting = CollectionsKt.emptyList();

    /**
     * Reading any string property before its setter has run throws instead of returning null; for
     * example, getChannel on a fresh instance fails and names channel.
     */
    public final String getChannel() {
        final String value = this.channel;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            // If throwUninitializedPropertyAccessException ever returned, throwing null still
            // raises a NullPointerException, so this getter never returns null.
            throw null;
        }
        return value;
    }

    public final List<String> getDistracting() {
        return distracting;
    }

    public final long getEndMs() {
        return endMs;
    }

    public final String getNag() {
        final String value = this.nag;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nag");
            throw null;
        }
        return value;
    }

    public final String getPark() {
        final String value = this.park;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("park");
            throw null;
        }
        return value;
    }

    public final String getParkHint() {
        final String value = this.parkHint;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parkHint");
            throw null;
        }
        return value;
    }

    public final String getTitle() {
        final String value = this.title;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        return value;
    }

    public final void setChannel(final String channel) {
        // Setters reject null.
        Intrinsics.checkNotNullParameter(channel, "<set-?>");
        this.channel = channel;
    }

    public final void setDistracting(final List<String> distracting) {
        Intrinsics.checkNotNullParameter(distracting, "<set-?>");
        // The given list is stored as is, so later changes the caller makes to it show through
        // getDistracting.
        this.distracting = distracting;
    }

    public final void setEndMs(final long endMs) {
        this.endMs = endMs;
    }

    public final void setNag(final String nag) {
        Intrinsics.checkNotNullParameter(nag, "<set-?>");
        this.nag = nag;
    }

    public final void setPark(final String park) {
        Intrinsics.checkNotNullParameter(park, "<set-?>");
        this.park = park;
    }

    public final void setParkHint(final String parkHint) {
        Intrinsics.checkNotNullParameter(parkHint, "<set-?>");
        this.parkHint = parkHint;
    }

    public final void setTitle(final String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
