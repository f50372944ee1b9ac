/*
 * Chrome callbacks for one browser window: they refuse geolocation prompts, drive the window's
 * progress bar from load progress, and pass a received site icon to the window as a layered icon,
 * tagged with the window id given at construction.
 */
package com.welvivan.quickly.windows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welvivan.quickly.R;

class BrowserChromeClient extends WebChromeClient {


    final BrowserWindow window;
    final ProgressBar progressBar;
    final int windowId;

    BrowserChromeClient(BrowserWindow window, ProgressBar progressBar, int windowId) {
        this.window = window;
        this.progressBar = progressBar;
        this.windowId = windowId;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The window asks no one, so no origin is given the device location.
        callback.invoke(origin, false, false);
    }

    @Override
    public void onProgressChanged(WebView view, int progressChange) {
        // A load below 100 shows the bar only if it was GONE, and reaching 100 hides it again; for
        // example, 40 shows the bar filled to 40, and 100 fills it and then hides it.
        if (progressChange < 100 && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progressChange);
        if (progressChange == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    // Display site's icon as it is loaded
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Log.v("Quickly", "onReceivedIcon");
        if (icon != null) {
            // The launcher browser icon is layer 0 and the site icon is layer 1, so the site icon
            // draws on top; a null icon leaves the window's icon unchanged.
            Drawable[] layers = new Drawable[2];
            layers[0] = window.getResources().getDrawable(R.drawable.ic_launcher_browser);
            layers[1] = new BitmapDrawable(window.getResources(), icon);
            window.setLayeredIcon(windowId, layers);
        }
    }
}
