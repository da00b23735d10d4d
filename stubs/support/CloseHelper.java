// Stand-in for Kotlin's AutoCloseable helper under another name.
package support;

public final class CloseHelper {
    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
