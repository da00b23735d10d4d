/*
 * Carries a list of strings named packages as a Tauri command argument. The list starts empty and
 * the setter rejects null, so getPackages never returns null.
 */
package dev.recess.app;

import app.tauri.annotation.InvokeArg;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class IconsArgs {
    private List<String> packages = CollectionsKt.emptyList();

    public final List<String> getPackages() {
        return packages;
    }

    public final void setPackages(final List<String> packages) {
        Intrinsics.checkNotNullParameter(packages, "<set-?>");
        this.packages = packages;
    }
}
