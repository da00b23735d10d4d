// Stand-in for Kotlin's Closeable helpers under another name, also the base of RegisteredLauncher;
// closeFinally hands on to kotlin-stdlib.
package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public class CloseableUtils {
    public CloseableUtils(int ignored) {
        // The base keeps no state; the argument only selects this constructor.
    }

    /** Closes the stream; a failure while closing is added to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
