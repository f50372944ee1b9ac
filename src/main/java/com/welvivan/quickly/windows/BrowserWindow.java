/*
 * Runs the floating browser as a StandOutWindow service. Requests arrive through onReceiveData:
 * request 3 opens a window under a new id, and request 4 reopens the id carried in its bundle.
 * Each window's content wires its own WebView to the address field, progress bar, back, reload and
 * popup-menu listeners. Its size comes from createLayoutParams, and saveWindowSize stores it back
 * into the "BrowserWindow" preferences.
 */
package com.welvivan.quickly.windows;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.welvivan.quickly.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Floating browser window: an address field, back, reload and a menu (new window, forward) over a
 * WebView. Every open request gets its own window id.
 */
public class BrowserWindow extends StandOutWindow {
    /**
     * Request code 4 carries the id of the window to open under this key.
     */
    public static String windowIdKey = "window_id";

    /**
     * Set to the service itself in onCreate.
     */
    Context context;

    public static void show(Context context) {
        // Sends request 3 to this service; onReceiveData answers it by showing a window under a
        // new unique id, so each call adds a window.
        sendData(context, BrowserWindow.class, -2, 3, new Bundle(), null, -2);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and falls back to 0 when the
        // resource is absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_stat_ic_launcher_browser;
    }

    @Override
    public int getWindowFlags(int id) {
        return super.getWindowFlags(id);
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        switch (requestCode) {
            case 3:
                show(getUniqueId());
                break;
            case 4:
                // The bundle should carry windowIdKey; Bundle.getInt returns 0 when the key is
                // missing.
                show(data.getInt(windowIdKey));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContent(int id, FrameLayout frame) {
        // With attachToRoot set to true, inflate returns the frame itself, so browserhost is
        // looked up inside it.
        View host = LayoutInflater.from(this).inflate(R.layout.browser_host, frame, true).findViewById(R.id.browserhost);
        EditText urlField = (EditText) host.findViewById(R.id.browseredit);
        WebView webView = (WebView) host.findViewById(R.id.web_view);
        ProgressBar progressBar = (ProgressBar) host.findViewById(R.id.Pbar);
        View menuButton = host.findViewById(R.id.menu);

        // Every window gets its own listeners bound to its own WebView and address field, so
        // several windows browse independently.
        webView.setWebViewClient(new UrlBarWebViewClient(this, urlField, webView));
        webView.setWebChromeClient(new BrowserChromeClient(this, progressBar, id));
        urlField.setOnKeyListener(new UrlEnterKeyListener(this, webView));
        host.findViewById(R.id.back).setOnClickListener(new BackClickListener(this, webView));
        host.findViewById(R.id.refresh).setOnClickListener(new ReloadClickListener(this, webView));

        // The menu is anchored to the menu button and is shown only when that button's listener
        // opens it.
        PopupMenu menu = new PopupMenu(this, menuButton);
        menu.getMenu().add(0, 0, 0, "New window");
        menu.getMenu().add(0, 1, 1, "Forward");
        menu.setOnMenuItemClickListener(new BrowserMenuItemClickListener(this, webView));
        menuButton.setOnClickListener(new MenuButtonClickListener(this, menu));
    }

    @Override
    public boolean onShow(int id, Window window) {
        super.onShow(id, window);
        setTitle(id, "Quickly Browser");
        setIcon(id, R.drawable.ic_launcher_browser);
        return false;
    }

    /**
     * Shows the given drawables laid over each other as the window's icon.
     */
    void setLayeredIcon(int id, Drawable[] layers) {
        setIcon(id, new LayerDrawable(layers));
    }

    @Override
    public Animation createShowAnimation(int id) {
        // An id that already exists slides in from the left; a new id uses StandOut's default
        // animation.
        return isExistingId(id) ? AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left) : super.createShowAnimation(id);
    }

    @Override
    public String getAppName() {
        return "Quickly Browser";
    }

    /**
     * The size saved in "BrowserWindow" while it fits the screen, else the same screen table as the
     * other windows: 800, 700, 400 or 650 pixels square, less the status bar in landscape.
     */
    @Override
    public StandOutLayoutParams createLayoutParams(int id, Window window) {
        SharedPreferences prefs = getSharedPreferences("BrowserWindow", Context.MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int width = prefs.getInt("Width", 0);
        int height = prefs.getInt("Height", 0);
        // Both saved values must be nonzero and fit the current screen; for example, a saved
        // 900x900 is dropped on a 720x1280 portrait screen because 900 > 720.
        if (height != 0 && width != 0 && width <= screenWidth && height <= screenHeight) {
            return new StandOutLayoutParams(id, width, height, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        // Comparing the short and long sides makes the table give the same result in either
        // orientation.
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = Math.max(screenWidth, screenHeight);
        int side;
        // Example: 1080x1920 gives short side 1080 and long side 1920, hence 800; 720x1280 fails
        // this test because 720 is not above 720, and gets 700.
        if (shortSide > 720 && shortSide <= 1080 && longSide > 1280 && longSide <= 1920) {
            side = 800;
        } else if (shortSide > 480 && shortSide <= 720 && longSide > 800 && longSide <= 1280) {
            side = 700;
        } else if (shortSide <= 480 && longSide <= 800) {
            side = 400;
        } else {
            side = 650;
        }
        // In landscape the status bar height is subtracted, e.g. 700 - 50 = 650 with a 50-pixel
        // bar.
        if (screenWidth >= screenHeight) {
            side -= getStatusBarHeight();
        }
        return new StandOutLayoutParams(id, side, side, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public int getThemeStyle() {
        return android.R.style.Theme_Light;
    }

    @Override
    public Animation createHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }

    @Override
    public boolean saveWindowSize(int id, Window window) {
        // A hidden window keeps the last saved size; only a window that is showing writes its
        // size.
        if (!window.data.getBoolean("isHidden")) {
            SharedPreferences.Editor editor = getSharedPreferences("BrowserWindow", Context.MODE_PRIVATE).edit();
            editor.putInt("Width", window.getWidth());
            editor.putInt("Height", window.getHeight());
            // commit completes the write, so the next createLayoutParams call reads these values.
            editor.commit();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored here because a Context is only usable once the service has been created.
        context = this;
    }
}
