/*
 * Hosts app widgets inside floating StandOut windows, using each window id as the app widget id.
 * showWidget sends the widget id under bundleKey with request code 3, onReceiveData shows a window
 * with that id, and onCreateContent builds the widget view into it. One AppWidgetHost and one
 * AppWidgetManager are created lazily and shared by all of this service's windows; the host starts
 * listening on the first content build and stops in onDestroy. onShow reads the hostView field, so
 * it depends on onCreateContent having stored the view first. Window sizes are kept per id, in
 * preferences named by getPreferencesName.
 */
package com.welvivan.quickly.windows;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivan.quickly.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Widget window class
 * <p/>
 * This class acts as a host for standard android widgets.
 */
public class WidgetWindow extends StandOutWindow {
    /**
     * Bundle key for the widget id: showWidget writes it and onReceiveData reads it, getting 0 if
     * it is absent.
     */
    private static String bundleKey = "app_widget";
    /**
     * Window Elements
     */
    private WindowManager windowManager;
    private AppWidgetHost widgetHost;
    /**
     * Holds the view built by the latest onCreateContent call, which onShow reads for the icon and
     * title.
     */
    private AppWidgetHostView hostView;
    private AppWidgetManager widgetManager;
    /**
     * Animations
     */
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    /**
     * Set once startListening has been called, so later windows do not call it again.
     */
    private boolean widgetListening = false;

    /**
     * Display
     * <p/>
     * Sends an update request with the given widget id to the Widget Window.
     *
     * @param context Application Context
     */
    public static void showWidget(Context context, int widgetId) {
        Bundle data = new Bundle();
        data.putInt(bundleKey, widgetId);
        sendData(context, WidgetWindow.class, -2, 3, data, null, -2);
    }

    /**
     * Looks up the platform dimension status_bar_height by name; when getIdentifier finds none it
     * returns 0, and the height stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_stat_ic_launcher_widgets;
    }

    @Override
    public int getWindowFlags(int id) {
        return super.getWindowFlags(id);
    }

    /**
     * Receiving data
     */
    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class fromCls, int fromId) {
        switch (requestCode) {
            case 3:
                int windowId = data.getInt(bundleKey);
                // The widget id doubles as the window id, so onCreateContent later receives it as
                // id.
                show(windowId);
                Log.v("Quickly", "RECEIVED: " + windowId);
                break;
        }
    }

    @Override
    public void onCreateContent(int id, FrameLayout contentToWrap) {

        LinearLayout wrapper = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.host, contentToWrap, true).findViewById(R.id.widgethost);

        Log.v("Quickly", "INFLATING: " + id);

        // The manager is fetched on first use and kept for later windows.
        if (widgetManager == null) {
            widgetManager = AppWidgetManager.getInstance(this);
        }

        // Inflate Application Widget
        AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(id);

        // The host with id 1337 is created once and reused, so all widget views in this service
        // come from one host.
        if (widgetHost == null) {
            widgetHost = new AppWidgetHost(this, 1337);
        }

        // The window id is passed as the app widget id to both createView and setAppWidget.
        AppWidgetHostView hostView = widgetHost.createView(this, id, appWidgetInfo);
        hostView.setAppWidget(id, appWidgetInfo);

        // keep the host view for later use
        this.hostView = hostView;

        // tag the frame with the widget host
        contentToWrap.setTag(widgetHost);

        // inflate widget to layout
        wrapper.addView(hostView);

        // start listening only once
        if (!widgetListening) {
            // Listening lets the host receive widget updates; the flag keeps it from starting
            // twice, and onDestroy stops it.
            widgetHost.startListening();
            widgetListening = true;
        }
    }

    @Override
    public boolean onShow(int id, Window window) {
        super.onShow(id, window);

        try {
            // The icon and title come from the provider's info in hostView; the icon id is
            // resolved in the provider package's own resources, since it belongs to that app.
            int widgetIcon = hostView.getAppWidgetInfo().icon;
            Resources resources = this.getPackageManager().getResourcesForApplication(hostView.getAppWidgetInfo().provider.getPackageName());
            Drawable icon = resources.getDrawable(widgetIcon);
            setIcon(id, icon);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the provider package is not found, the empty catch leaves the icon unchanged, and the
        // title is still set.
        setTitle(id, hostView.getAppWidgetInfo().label);
        return false;
    }

    @Override
    public boolean onFocusChange(int id, Window window, boolean focus) {
        return false;
    }

    @Override
    public Animation createShowAnimation(int id) {
        // An id already in use slides in from the left; a new id uses the library's default show
        // animation.
        return isExistingId(id) ? AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left) : super.createShowAnimation(id);
    }

    @Override
    public String getAppName() {
        return "Quickly Window";
    }

    @Override
    public StandOutLayoutParams createLayoutParams(int id, Window window) {
        // Saved sizes are stored per window id, so each widget keeps its own size.
        SharedPreferences prefs = this.getSharedPreferences(getPreferencesName(id), Context.MODE_PRIVATE);
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        StandOutLayoutParams params;
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        int width = prefs.getInt("Width", 0);
        int height = prefs.getInt("Height", 0);
        // A stored size is used only when both sides are non-zero, 0 being getInt's default when
        // nothing was saved, and when it fits the current screen.
        if (height != 0 && width != 0 && width <= screenWidth && height <= screenHeight) {
            params = new StandOutLayoutParams(id, width, height,
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else {
            // Width strictly below height counts as portrait, so square screens use the landscape
            // branch; for example, 720x1280 gives 700x700, and 1440x2560 falls through to 650x650.
            if (screenWidth < screenHeight) {
                if (screenWidth <= 1080 && screenWidth > 720 && screenHeight <= 1920 && screenHeight > 1280) {
                    // 1080p
                    Log.d("Quickly", "1080p screen");
                    params = new StandOutLayoutParams(id, 800, 800, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else if (screenWidth <= 720 && screenWidth > 480 && screenHeight <= 1280 && screenHeight > 800) {
                    // 720p
                    Log.d("Quickly", "720p screen");
                    params = new StandOutLayoutParams(id, 700, 700, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else if (screenWidth <= 480 && screenHeight <= 800) {
                    // 480p
                    Log.d("Quickly", "480p screen");
                    params = new StandOutLayoutParams(id, 400, 400, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else {
                    // Very large screen
                    Log.d("Quickly", "Very large screen");
                    params = new StandOutLayoutParams(id, 650, 650, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                }
            } else {
                // Landscape buckets subtract the status bar height from both sides; with a 48 px
                // bar, 1280x720 gives 652x652.
                if (screenWidth <= 1920 && screenWidth > 1280 && screenHeight <= 1080 && screenHeight > 720) {
                    // 1080p
                    Log.d("Quickly", "1080p landscape");
                    params = new StandOutLayoutParams(id, 800-getStatusBarHeight(), 800 - getStatusBarHeight(), Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else if (screenWidth <= 1280 && screenWidth > 800 && screenHeight <= 720 && screenHeight > 480) {
                    // 720p
                    Log.d("Quickly", "720p landscape");
                    params = new StandOutLayoutParams(id, 700-getStatusBarHeight(), 700 - getStatusBarHeight(), Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else if (screenWidth <= 800 && screenHeight <= 480) {
                    // 480p
                    Log.d("Quickly", "480p landscape");
                    params = new StandOutLayoutParams(id, 400-getStatusBarHeight(), 400 - getStatusBarHeight(), Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } else {
                    // Very large screen
                    Log.d("Quickly", "Very large screen");
                    params = new StandOutLayoutParams(id, 650-getStatusBarHeight(), 650 - getStatusBarHeight(), Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                }
            }
        }
        return params;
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
            // save window state
            SharedPreferences prefs = this.getSharedPreferences(getPreferencesName(id), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The width is converted to dp and rounded by adding 0.5 before truncating; at density
            // 2.0, a 144 px window gives 72.5, which truncates to 72.
            int dpWidth = (int) (window.getWidth() / displayMetrics.density + 0.5);
        Log.d("Quickly", String.valueOf(dpWidth));
            // A width of exactly 72 dp clears this window's stored size instead of saving it, so
            // createLayoutParams falls back to the screen table next time.
            if (dpWidth != 72) {
                editor.putInt("Width", window.getWidth());
                editor.putInt("Height", window.getHeight());
        } else {
                editor.clear();
            }
            // commit writes synchronously, before the method returns.
            editor.commit();

        return false;
    }

    /**
     * Startup
     */
    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation.setDuration(100);
        fadeInAnimation.setDuration(100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host exists only if some window's content was built; stopListening ends the updates
        // started in onCreateContent.
        if (widgetHost != null) {
            widgetHost.stopListening();
        }

    }
}
