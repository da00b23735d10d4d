// Stand-in for Tauri's RustWebViewClient: the web view's client, holding the page's origin.
package dev.recess.app;

import android.webkit.WebViewClient;

public class RustWebViewClient extends WebViewClient {
    public final String origin = "http://tauri.localhost";
}
