/*
 * Floating note editor run as a StandOut window service. show sends request code 3 to this class,
 * and onReceiveData answers by showing a window under getUniqueId; onCreateContent then builds the
 * editor and a copy button wired to the system clipboard. The editor field points at one window's
 * editor: onCreateContent sets it and onFocus rebinds it, while onBlur hides the editor of the
 * window losing focus. Window size comes from the single "NoteWindow" preferences file, which
 * saveWindowSize writes and createLayoutParams reads, so all note windows share one saved size.
 */
package com.welvivan.quickly.windows;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivan.quickly.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Note window class
 *
 * <p/>
 * Note taking window. Allows for quick copy to clipboard.
 */
public class NoteWindow extends StandOutWindow {
    private static String bundleKey = "app_widget";
    /**
     * Window Elements
     */
    EditText editor;
    private WindowManager windowManager;
    /**
     * Animations
     */
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    /**
     * Display
     * <p/>
     * Sends an update request to the Note Window.
     *
     * @param context Application Context
     */
    public static void show(Context context) {
        // The empty bundle carries nothing; onReceiveData reacts only to request code 3.
        sendData(context, NoteWindow.class, -2, 3, new Bundle(), null, -2);
    }

    /**
     * Looks up the platform dimension named status_bar_height; getIdentifier returns 0 when the
     * name is unknown, and the height then stays 0.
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
        return R.drawable.ic_stat_ic_launcher_notes;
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
        // Any other request code is ignored, and the incoming id and data are not used.
        switch (requestCode) {
            case 3:
                // Shows a window under the id that getUniqueId returns, not under the id the
                // request was sent to.
                show(getUniqueId());
                break;
        }
    }

    @Override
    public void onCreateContent(int id, FrameLayout contentToWrap) {

        // Inflating with attachToRoot set to true returns contentToWrap, so the note_host layout
        // is found inside it by id.
        RelativeLayout wrapper = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.note_host, contentToWrap, true).findViewById(R.id.notehost);
        editor = (EditText) wrapper.findViewById(R.id.editor);
        ImageView clipboard = (ImageView) wrapper.findViewById(R.id.clipboard);

        final ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The listener receives this service and the clipboard manager, not a specific editor
        // view.
        clipboard.setOnClickListener(new CopyTextClickListener(this, copy));

        // The condensed font is loaded from the app's assets each time a window's content is
        // built.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");
        editor.setTypeface(typeface);
    }

    @Override
    public boolean onShow(int id, Window window) {
        super.onShow(id, window);
        setTitle(id, "Quickly Note");
        setIcon(id, R.drawable.ic_launcher_notes);
        return false;
    }

    @Override
    public boolean onFocusChange(int id, Window window, boolean focus) {

        return false;
    }

    @Override
    public Animation createShowAnimation(int id) {
        // An id already in use slides in from the left; a new id gets the library's default show
        // animation.
        return isExistingId(id) ? AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left) : super.createShowAnimation(id);
    }

    @Override
    public String getAppName() {
        return "Quickly Note";
    }

    @Override
    public StandOutLayoutParams createLayoutParams(int id, Window window) {
        SharedPreferences prefs = this.getSharedPreferences("NoteWindow", Context.MODE_PRIVATE);
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        StandOutLayoutParams params;
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        int width = prefs.getInt("Width", 0);
        int height = prefs.getInt("Height", 0);
        // A saved size is used only when both sides are non-zero (0 is getInt's default, meaning
        // nothing was saved) and it fits the current screen. For example, 900x900 saved on a
        // 1080x1920 screen does not fit a 720x1280 one, so that screen falls back to the table
        // below.
        if (height != 0 && width != 0 && width <= screenWidth && height <= screenHeight) {
            params = new StandOutLayoutParams(id, width, height,
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else {
            // A screen counts as portrait only when its width is strictly less than its height, so
            // a square screen takes the landscape branch. Each bucket checks both sides: 1080x1920
            // gives 800x800, while 1080x2340 exceeds 1920 and lands in the last branch at 650x650.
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
                // Landscape sizes subtract the status bar height from both sides; with a 63 px
                // bar, 1920x1080 gives 737x737.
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
        // A hidden window's size is not stored; getBoolean yields false when isHidden was never
        // put, so such a window's size is saved.
        boolean hide = window.data.getBoolean("isHidden");
        if (!hide) {
            // save window state
            SharedPreferences prefs = this.getSharedPreferences("NoteWindow", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Width", window.getWidth());
            editor.putInt("Height", window.getHeight());
            // commit writes synchronously, so the next createLayoutParams sees the new size.
            editor.commit();
        }
        return false;
    }

    @Override
    public boolean onFocus(int id, Window window) {
        // The copy button reads editor: the focused window's, since a touch focuses first.
        editor = (EditText) window.findViewById(R.id.editor);
        // Made visible again because onBlur sets it to GONE.
        editor.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onBlur(int id, Window window) {
        // Hides this window's editor on blur; onFocus makes it visible again.
        window.findViewById(R.id.editor).setVisibility(View.GONE);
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
    }
}
