// Stand-in for the activity that Tauri generates: shows the page's web view, joins it to the Rust
// core through Ipc, loads the app's plugin and hands it each new intent.
package dev.recess.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class TauriActivity extends Activity {
    private RecessPlugin plugin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RustWebView webView = new RustWebView(this, "main");
        RustWebViewClient client = new RustWebViewClient();
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Ipc(webView, client), "ipc");
        setContentView(webView);
        plugin = new RecessPlugin(this);
        Rust.load(webView, plugin);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugin.onNewIntent(intent);
    }
}
