// Stand-in for the Tauri Rust core (not rebuilt): holds the plugin loaded for each web view and
// runs the page's IPC messages {"cmd": ..., "args": {...}} as that plugin's @Command methods.
package dev.recess.app;

import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.Plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Rust {
    private static final Map<String, Plugin> plugins = new HashMap<>();

    public static void load(RustWebView webView, Plugin plugin) {
        plugins.put(webView.getWebViewId(), plugin);
        plugin.load(webView);
    }

    /**
     * The origin is ignored here, unlike Tauri, whose core uses it to check which commands the
     * page may call.
     */
    public static void ipc(String webViewId, String origin, String message) {
        final Plugin plugin = plugins.get(webViewId);
        final Invoke invoke;
        final Method method;
        try {
            JSONObject json = new JSONObject(message);
            JSONObject args = json.optJSONObject("args");
            String command = json.getString("cmd");
            invoke = new Invoke(command, args == null ? new JSONObject() : args);
            method = plugin.getClass().getMethod(command, Invoke.class);
        } catch (Exception e) {
            System.out.println("not run: " + e);
            return;
        }
        if (!method.isAnnotationPresent(Command.class)) {
            invoke.reject(method.getName() + " is not a command");
            return;
        }
        try {
            method.invoke(plugin, invoke);
        } catch (InvocationTargetException e) {
            invoke.reject(e.getCause().getMessage());
        } catch (IllegalAccessException e) {
            invoke.reject(e.toString());
        }
    }
}
