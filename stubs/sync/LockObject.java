// Stand-in for a Kotlin runtime lock object under another name: an object to synchronize on.
package sync;

public final class LockObject {
    public LockObject(int id) {
        // Only its identity serves as the lock.
    }
}
