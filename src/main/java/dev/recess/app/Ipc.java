/*
 * Bridges messages from page JavaScript to native code: postMessage forwards each non-null string
 * to Rust.ipc along with the web view's id and the client's origin.
 */
package dev.recess.app;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(final RustWebView webView, final RustWebViewClient webViewClient) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(webViewClient, "webViewClient");
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(final String message) {
        // Null messages are dropped silently rather than forwarded.
        if (message != null) {
            Rust.ipc(this.webView.getWebViewId(), this.webViewClient.origin, message);
        }
    }
}
