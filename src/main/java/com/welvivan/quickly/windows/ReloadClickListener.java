/*
 * Click handler that reloads the given WebView's current page each time the attached view is
 * clicked.
 */
package com.welvivan.quickly.windows;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {

    final BrowserWindow window;
    final WebView webView;

    ReloadClickListener(BrowserWindow window, WebView webView) {
        this.window = window;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        webView.reload();
    }
}
