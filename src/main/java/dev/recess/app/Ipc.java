package dev.recess.app;

import android.webkit.JavascriptInterface;

import checks.NullChecks;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(final RustWebView webView, final RustWebViewClient webViewClient) {
        NullChecks.checkParameter("webView", webView);
        NullChecks.checkParameter("webViewClient", webViewClient);
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(final String message) {
        // Null messages from JavaScript are dropped; others go to Rust tagged with this web view's
        // id and the client's origin.
        if (message != null) {
            Rust.ipc(this.webView.getWebViewId(), this.webViewClient.origin, message);
        }
    }
}
