/*
 * Holds the path and name arguments that Tauri fills in for a page command. Both start null and
 * can be read only after they have been set.
 */
package dev.recess.app;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class SaveArgs {
    private String path;
    private String name;

    public final String getName() {
        final String value = this.name;
        // Reading a field before it is set throws Kotlin's UninitializedPropertyAccessException,
        // naming the field. The intrinsic always throws, so the throw after it only ends the
        // branch for the compiler.
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
            throw null;
        }
        return value;
    }

    public final String getPath() {
        final String value = this.path;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("path");
            throw null;
        }
        return value;
    }

    public final void setName(final String name) {
        // A null value is rejected with an exception, so once a field is set it never goes back to
        // null.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(final String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }
}
