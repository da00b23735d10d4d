// Stand-in for AndroidX's activity result contract type under another name, with ContextCompat's
// permission check.
package compat;

import android.content.Context;
import android.os.Process;

public abstract class ResultContract {
    /**
     * A null permission is not checked here, unlike ContextCompat.checkSelfPermission, which
     * throws.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
