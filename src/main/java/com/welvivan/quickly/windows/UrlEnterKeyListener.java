package com.welvivan.quickly.windows;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

class UrlEnterKeyListener implements View.OnKeyListener {

    final BrowserWindow window;
    final WebView webView;

    UrlEnterKeyListener(BrowserWindow window, WebView webView) {
        this.window = window;
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {

            // Load the entered url
            String url = ((EditText) view).getText().toString();

            if (!url.isEmpty()) {
                try {
                    // Check for valid url by attempting to create a URL object.
                    if (!url.contains("://")) {
                        url = "http://" + url;
                    }
                    URL validUrl = new URL(url);
                    webView.loadUrl(validUrl.toString());
                } catch (MalformedURLException e) {
                    Toast.makeText(window.getApplicationContext(), url + " is not a valid URL.", Toast.LENGTH_SHORT).show();
                }
            }

            // Consume the event
            return true;
        }

        // When the event is not handled, return false.  This lets the
        // event be handled elsewhere.
        return false;
    }
}
