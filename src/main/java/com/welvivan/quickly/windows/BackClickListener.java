/*
 * Click handler that moves the given WebView back one entry in its history each time the attached
 * view is clicked.
 */
package com.welvivan.quickly.windows;

import android.view.View;
import android.webkit.WebView;

class BackClickListener implements View.OnClickListener {

    final BrowserWindow window;
    final WebView webView;

    BackClickListener(BrowserWindow window, WebView webView) {
        this.window = window;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when the WebView has no earlier history entry.
        webView.goBack();
    }
}
