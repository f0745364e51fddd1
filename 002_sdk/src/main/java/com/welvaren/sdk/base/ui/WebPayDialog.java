package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a payment page in a WebView dialog. The clients are optional; without a WebViewClient the
 * page's own links would leave for the browser, so a plain one is set.
 */
public class WebPayDialog extends Dialog {
    final String url;
    final WebViewClient webViewClient;
    final WebChromeClient chromeClient;
    WebView webView;

    public WebPayDialog(Context context, String url, WebViewClient webViewClient, WebChromeClient chromeClient) {
        super(context);
        this.url = url;
        this.webViewClient = webViewClient;
        this.chromeClient = chromeClient;
    }

    public void open(String title, String tag) {
        // tag is only the log tag.
        Log.d(tag, "open " + url);
        setTitle(title);
        // A new WebView is built on every open.
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // With no client given, a default one keeps the page's links inside this WebView.
        webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        setContentView(webView);
        webView.loadUrl(url);
        show();
    }
}
