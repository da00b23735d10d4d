/*
 * Turns a notification reply into a queued record. The reply text under park_text is trimmed, and
 * if it is not blank it is appended with a timestamp as one JSON line to park-queue.jsonl in the
 * app's files directory. After that the running focus notification is posted again, whether or not
 * any text was queued. Any failure is rethrown unchanged.
 */
package dev.recess.app;

import notifications.NotificationHelper;
import notifications.NotificationsApi;
import notifications.ReplyInput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Receives the park notification action and appends the entered text as a JSONL line to
 * `<filesDir>/park-queue.jsonl`, then posts the focus notification again.
 */
public final class ParkReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Every throwable, checked or not, leaves through rethrow unwrapped, so the checked
        // exceptions of appendQueueLine need no throws clause here.
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            final Bundle results = ReplyInput.getResults(intent);
            if (results != null) {
                final CharSequence raw = results.getCharSequence("park_text");
                final String text = raw != null ? trim(raw.toString()) : null;
                if (text != null && text.length() != 0) {
                    appendQueueLine(context, text);
                }
            }
            repostFocusNotification(context, intent);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /** Removes leading and trailing whitespace and space characters. */
    private static String trim(final String value) {
        // The front and back scans share one loop: start advances until it meets a non-blank
        // character, then end retreats. For "  hi \n" this gives start 2 and end 3, so the result
        // is "hi". For all-blank input start passes end and the result is empty.
        int start = 0;
        int end = value.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            final char c = value.charAt(!startFound ? start : end);
            // isSpaceChar adds Unicode space characters such as the no-break space, which
            // isWhitespace excludes.
            final boolean blank = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!blank) {
                break;
            }
            end--;
        }
        return value.subSequence(start, end + 1).toString();
    }

    /**
     * Append one JSONL line to `<filesDir>/park-queue.jsonl` under the {@link ParkQueue} lock.
     */
    private static void appendQueueLine(final Context context, final String text) throws Exception {
        synchronized (ParkQueue.lock) {
            final JSONObject obj = new JSONObject()
                    .put("ts", System.currentTimeMillis())
                    .put("text", text);
            final String line = obj.toString();
            Intrinsics.checkNotNullExpressionValue(line, "toString(...)");
            final File file = new File(context.getFilesDir(), "park-queue.jsonl");
            final String entry = line.concat("\n");
            final Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(entry, "text");
            Intrinsics.checkNotNullParameter(charset, "charset");
            // The true flag opens the file in append mode, so earlier lines are kept.
            final FileOutputStream fos = new FileOutputStream(file, true);
            try {
                FilesKt.writeTextImpl(fos, entry, charset);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // On a write failure the stream is closed and the original error propagates,
                    // with any close failure attached as suppressed.
                    CloseableKt.closeFinally(fos, th);
                }
            }
            fos.close();
        }
    }

    /**
     * Posts the focus notification again if notifications are enabled. A
     * {@link SecurityException} while posting is ignored.
     */
    private static void repostFocusNotification(final Context context, final Intent intent) {
        final NotificationHelper manager = new NotificationHelper(context);
        if (NotificationsApi.areEnabled(manager.systemManager)) {
            try {
                manager.post(FocusService.RUNNING_ID, FocusService.Companion.buildRunningNotification(context, intent));
            } catch (SecurityException e) {
                // Posting the notification is best-effort.
            }
        }
    }
}
