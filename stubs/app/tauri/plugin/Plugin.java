// Stand-in for Tauri's Plugin base class: the host constructs a plugin with the activity, then
// calls load once the web view exists and onNewIntent for each later intent.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public abstract class Plugin {
    /**
     * Drops the activity, unlike Tauri's Plugin, which keeps it.
     */
    public Plugin(Activity activity) {
    }

    public void load(WebView webView) {
        // The stand-in host keeps nothing per plugin.
    }

    public void onNewIntent(Intent intent) {
    }
}
