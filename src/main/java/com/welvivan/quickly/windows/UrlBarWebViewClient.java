/*
 * Keeps a browser window's address field in step with its WebView by writing the WebView's current
 * URL into the field each time a page finishes loading.
 */
package com.welvivan.quickly.windows;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

class UrlBarWebViewClient extends WebViewClient {


    final BrowserWindow window;
    final EditText urlField;
    final WebView webView;

    UrlBarWebViewClient(BrowserWindow window, EditText urlField, WebView webView) {
        this.window = window;
        this.urlField = urlField;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Update url bar when page finishes loading.
        urlField.setText(webView.getUrl().toString());
    }
}
