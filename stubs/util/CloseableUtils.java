// Stand-in under another name for the base of RegisteredLauncher.
package util;

public class CloseableUtils {
    public CloseableUtils(int ignored) {
        // The base keeps no state; the argument only selects this constructor.
    }
}
