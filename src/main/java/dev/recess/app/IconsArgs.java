package dev.recess.app;

import app.tauri.annotation.InvokeArg;

import checks.NullChecks;

import java.util.List;

import lists.EmptyListHolder;

@InvokeArg
public final class IconsArgs {
    /**
     * Starts as an empty list so getPackages never returns null; the setter rejects null.
     */
    private List<String> packages = EmptyListHolder.EMPTY;

    public final List<String> getPackages() {
        return packages;
    }

    public final void setPackages(final List<String> packages) {
        NullChecks.checkParameter("<set-?>", packages);
        this.packages = packages;
    }
}
