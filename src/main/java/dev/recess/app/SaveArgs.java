package dev.recess.app;

import app.tauri.annotation.InvokeArg;

import checks.NullChecks;

@InvokeArg
public final class SaveArgs {
    private String path;
    private String name;

    public final String getName() {
        final String value = this.name;
        if (value == null) {
            NullChecks.throwUninitialized("name");
            throw null;
        }
        return value;
    }

    public final String getPath() {
        final String value = this.path;
        if (value == null) {
            NullChecks.throwUninitialized("path");
            throw null;
        }
        return value;
    }

    public final void setName(final String name) {
        NullChecks.checkParameter("<set-?>", name);
        this.name = name;
    }

    public final void setPath(final String path) {
        NullChecks.checkParameter("<set-?>", path);
        this.path = path;
    }
}
