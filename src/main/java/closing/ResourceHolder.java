package closing;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import sync.LockObject;

/**
 * Holds a lock, a keyed map and a set of entries, plus a closed flag.
 */
public final class ResourceHolder {
    public final LockObject lock = new LockObject(24);
    public final LinkedHashMap entries = new LinkedHashMap<>();
    public volatile boolean closed;
    public final LinkedHashSet names = new LinkedHashSet<>();

    /**
     * Close the given AutoCloseable instance, rethrowing any failure as a RuntimeException.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        // A null argument does nothing.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Any exception from close, checked or unchecked, is wrapped, so callers need not
                // declare checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }
}
