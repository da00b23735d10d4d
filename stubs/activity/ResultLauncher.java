// Stand-in for AndroidX's ActivityResultLauncher under another name: the base of RegisteredLauncher.
package activity;

public class ResultLauncher {
    public ResultLauncher(int ignored) {
        // The base keeps no state; the argument only selects this constructor.
    }
}
