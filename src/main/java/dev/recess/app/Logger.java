package dev.recess.app;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        /**
         * Builds a logging tag: "Tauri" when no parts are given, otherwise "Tauri/" followed by
         * the parts joined with "/".
         */
        public static String tag(String... strings) {
            // tag() gives "Tauri"; tag("ipc", "recv") gives "Tauri/ipc/recv".
            return strings.length == 0 ? "Tauri" : "Tauri/".concat(TextUtils.join("/", strings));
        }
    }
}
