/*
 * Handles the browser popup menu. Item id 0 sends this window's id to BrowserWindow through
 * StandOut's sendData, and item id 1 moves the WebView forward in its history.
 */
package com.welvivan.quickly.windows;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import wei.mark.standout.StandOutWindow;

class BrowserMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final BrowserWindow window;
    final WebView webView;

    BrowserMenuItemClickListener(BrowserWindow window, WebView webView) {
        this.window = window;
        this.webView = webView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Send this window's id to the browser window.
                Bundle data = new Bundle();
                data.putInt(BrowserWindow.windowIdKey, window.getUniqueId());
                // Request code 4 carries the id under BrowserWindow.windowIdKey; item ids other
                // than 0 and 1 do nothing.
                StandOutWindow.sendData(window.context, BrowserWindow.class, -2, 4, data, null, -2);
                break;
            case 1:
                webView.goForward();
                break;
            default:
                break;
        }
        // Returning false for every item, including the handled ones, reports the click as not
        // consumed.
        return false;
    }
}
