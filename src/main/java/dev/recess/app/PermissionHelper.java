/*
 * Reports whether every listed permission is granted to the context, stopping at the first one
 * that is not.
 */
package dev.recess.app;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

import compat.ResultContract;

public final class PermissionHelper {
    public static boolean hasAllPermissions(final Context context, String[] permissions) {
        for (String permission : permissions) {
            // The context is checked only inside the loop, so an empty array returns true even for
            // a null context.
            Intrinsics.checkNotNull(context);
            // Any result other than PERMISSION_GRANTED counts as denied.
            if (ResultContract.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
