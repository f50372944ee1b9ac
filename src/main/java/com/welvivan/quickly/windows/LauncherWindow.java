/*
 * Runs a floating app launcher as a StandOut window service. show(Context) sends request code 3,
 * onReceiveData opens a window with a fresh id, and onCreateContent fills that window with a
 * GridView of every launchable activity, sorted by label. onCreate must run before any content is
 * built, because it prepares the icon cache and sets the packageManager field that onCreateContent
 * reads. createLayoutParams sets the size: it prefers the size that saveWindowSize stored in the
 * "LauncherWindow" preferences and otherwise uses a resolution table. gridView and apps are shared
 * fields replaced by each new window, and onFocus also repoints gridView.
 */
package com.welvivan.quickly.windows;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.welvivan.quickly.AppLoader;
import com.welvivan.quickly.ImageDiskCache;
import com.welvivan.quickly.R;
import com.welvivan.quickly.ShortcutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class LauncherWindow extends StandOutWindow {
    /**
     * Pixel height of the platform status_bar_height dimension, or 0 when the name lookup finds no
     * resource. Only landscape sizing subtracts it.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_stat_ic_launcher_lancher;
    }

    @Override
    public int getWindowFlags(int id) {
        return super.getWindowFlags(id);
    }

    private WindowManager windowManager;

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    private static String widgetTag = "app_widget";
    /**
     * A gray MULTIPLY filter darkens what it is applied to. It is static, so all windows and
     * instances share it.
     */
    static final ColorFilter grayFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
    /**
     * Replaced with a freshly queried and sorted list whenever a window's content is created.
     */
    ArrayList apps;
    boolean scrollingUp;
    GridView gridView;
    int previousFirstVisibleItem;
    private ImageDiskCache iconCache;
    PackageManager packageManager;
    AppLoader appLoader;
    /**
     * Created when the field initializers run, before onCreate. The same listener object is
     * attached to every grid this service builds.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AppItemClickListener(this);
    @Override
    public void onReceiveData(int id, int requestCode, Bundle data,
                              Class<? extends StandOutWindow> fromCls, int fromId) {
        // Only request code 3, the one sent by show(Context), opens a window; other codes do
        // nothing.
        switch (requestCode) {
            case 3:
                // Open a new window
                show(getUniqueId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContent(int id, FrameLayout frame) {
        final LayoutInflater inflater = LayoutInflater.from(LauncherWindow.this);

        View view = inflater.inflate(R.layout.gridview, frame, true);

        // Built only for the first window; later windows reuse it. It receives whatever iconCache
        // onCreate left, which is null after storage code 2 or an unlisted code.
        if (appLoader == null) {
            appLoader = new AppLoader(
                    LauncherWindow.this,
                    iconCache,
                    getPackageManager()
            );
        }

        // An ACTION_MAIN intent in CATEGORY_LAUNCHER matches the activities that a home screen
        // lists as apps. Flags of 0 add no further filtering.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Depends on packageManager having been set at the end of onCreate; while it is null this
        // line would throw.
        apps = (ArrayList) packageManager.queryIntentActivities(intent, 0);
        // Sorts the list in place, alphabetically by each activity's label as loaded through
        // packageManager.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(
                packageManager));

        gridView = (GridView) view.findViewById(R.id.grid_view);

        AppGridAdapter adapter = new AppGridAdapter(LauncherWindow.this,
                LauncherWindow.this, apps);
        // The adapter receives the service as both its context and its window owner, along with
        // the sorted list.
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(onItemClickListener);
        gridView.setTextFilterEnabled(true);
        gridView.setFastScrollEnabled(true);
        // The scroll listener gets the service instance, not the grid, so it is created anew for
        // every window.
        gridView.setOnScrollListener(new LauncherScrollListener(LauncherWindow.this));

    }

    @Override
    public boolean onShow(int id, Window window) {
        // The library's onShow runs first, then this window's title and icon are applied.
        super.onShow(id, window);
        setTitle(id, "Quickly Launcher");
        setIcon(id, R.drawable.ic_launcher_launcher);


        return false;
    }

    @Override
    public boolean onFocusChange(int id, Window window, boolean focus) {
        return false;
    }

    @Override
    public Animation createShowAnimation(int id) {
        // A known id slides in from the left; an unknown id uses the library's default animation.
        boolean slideIn = isExistingId(id);
        return slideIn ? AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left) : super.createShowAnimation(id);
    }

    @Override
    public String getAppName() {
        return "Quickly Window";
    }

    @Override
    public StandOutLayoutParams createLayoutParams(int id, Window window) {
        // Reads the "LauncherWindow" preferences file that saveWindowSize fills; absent keys read
        // as 0.
        SharedPreferences settings = LauncherWindow.this.getSharedPreferences(
                "LauncherWindow", Context.MODE_PRIVATE);

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int screenWidth, screenHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int loadedWidth = settings.getInt("Width", 0);
        int loadedHeight = settings.getInt("Height", 0);

        // Uses the saved size only when both sides are nonzero and neither exceeds the screen. For
        // example, a saved 1700x900 is kept on a 1920x1080 landscape screen but dropped on
        // 1080x1920 portrait, since 1700 is greater than 1080.
        if (loadedHeight != 0 && loadedWidth != 0 && loadedWidth <= screenWidth && loadedHeight <= screenHeight) {
            return new StandOutLayoutParams(id, loadedWidth, loadedHeight, Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else {
            // Equal width and height take the landscape path. In portrait, for example, 1080x1920
            // yields 800x800, 720x1280 yields 700x700 and 480x800 yields 400x400. A screen outside
            // its band pair, such as 1080x2400 or 1440x2560, yields 650x650.
            if (screenWidth < screenHeight) {
                // Portrait
                if (screenWidth <= 1080 && screenWidth > 720) {
                    if (screenHeight <= 1920 && screenHeight > 1280) {
                        Log.d("Quickly", "1080p screen");
                        return new StandOutLayoutParams(
                                id,
                                800,
                                800,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650,
                                650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 720 && screenWidth > 480) {
                    if (screenHeight <= 1280 && screenHeight > 800) {
                        Log.d("Quickly", "720p screen");
                        return new StandOutLayoutParams(
                                id,
                                700,
                                700,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650,
                                650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 480) {
                    if (screenHeight <= 800) {
                        Log.d("Quickly", "480p screen");
                        return new StandOutLayoutParams(
                                id,
                                400,
                                400,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650,
                                650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else {
                    Log.d("Quickly", "Very large screen");
                    return new StandOutLayoutParams(
                            id,
                            650,
                            650,
                            Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                }
            } else {
                // Landscape
                if (screenWidth <= 1920 && screenWidth > 1280) {
                    // Landscape mirrors the portrait bands with width and height swapped, minus
                    // the status bar on both sides. For example, 1280x720 with a 48-pixel bar
                    // gives 652x652.
                    if (screenHeight <= 1080 && screenHeight > 720) {
                        Log.d("Quickly", "1080p landscape");
                        return new StandOutLayoutParams(
                                id,
                                800 - getStatusBarHeight(),
                                800 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650 - getStatusBarHeight(),
                                650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 1280 && screenWidth > 800) {
                    if (screenHeight <= 720 && screenHeight > 480) {
                        Log.d("Quickly", "720p landscape");
                        return new StandOutLayoutParams(
                                id,
                                700 - getStatusBarHeight(),
                                700 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650 - getStatusBarHeight(),
                                650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 800) {
                    if (screenHeight <= 480) {
                        Log.d("Quickly", "480p landscape");
                        return new StandOutLayoutParams(
                                id,
                                400 - getStatusBarHeight(),
                                400 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(
                                id,
                                650 - getStatusBarHeight(),
                                650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else {
                    Log.d("Quickly", "Very large screen");
                    return new StandOutLayoutParams(
                            id,
                            650 - getStatusBarHeight(),
                            650 - getStatusBarHeight(),
                            Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                }
            }
        }
    }

    @Override
    public int getThemeStyle() {
        return android.R.style.Theme_Light;
    }

    @Override
    public Animation createHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right);
    }

    @Override
    public boolean saveWindowSize(int id, Window window) {
        // Saves only when the window's data Bundle does not have "isHidden" set to true; an absent
        // key counts as false.
        if (!window.data.getBoolean("isHidden")) {
            SharedPreferences.Editor editor = this.getSharedPreferences("LauncherWindow",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("Width", window.getWidth());
            editor.putInt("Height", window.getHeight());
            // commit persists the values synchronously before returning.
            editor.commit();
        }
        return false;
    }

    /**
     * Asks the service, through sendData, to handle request code 3 with an empty Bundle;
     * onReceiveData then opens the window.
     */
    public static void show(Context context) {
        sendData(
                context,
                LauncherWindow.class,
                -2,
                3,
                new Bundle(),
                null,
                -2

        );
    }

    @Override
    public boolean onFocus(int id, Window window) {
        // Each window's own grid is hidden on blur and shown again on focus; gridView follows the
        // focused window, for the scroll listener.
        gridView = (GridView) window.findViewById(R.id.grid_view);
        gridView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onBlur(int id, Window window) {
        // Hiding with GONE takes the grid out of layout until onFocus restores it.
        window.findViewById(R.id.grid_view).setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);

        // Both fade animations are cut to 100 ms.
        fadeOutAnimation.setDuration(100);
        fadeInAnimation.setDuration(100);

        // The cache is built at most once per service instance; a later onCreate with iconCache
        // already set skips this block.
        if (iconCache == null) {

            int memClass = ((ActivityManager) getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Converts the memory class from megabytes to bytes; for example, a class of 64 gives
            // 64 * 1024 * 1024 = 67,108,864.
            int cacheSize = memClass * 1024 * 1024;

            // Targets a "launchercache" folder under the external storage root; the state that
            // ShortcutHelper reports for it selects the branch below.
            File targetDirectory = new File(
                    Environment.getExternalStorageDirectory(),
                    "launchercache"
            );

            switch (ShortcutHelper.getStorageState(targetDirectory)) {
                // Code 0 builds the cache through the context-based constructor, named
                // "launchercache", using PNG at quality 60, and shows a long toast announcing it.
                case 0:

                    iconCache = new ImageDiskCache(
                            this,
                            "launchercache",
                            cacheSize,
                            Bitmap.CompressFormat.PNG,
                            60
                    );

                    Toast.makeText(
                            this,
                            "Creating cache",
                            Toast.LENGTH_LONG
                    ).show();

                    break;

                // Code 1 opens the cache directly on the target directory with the same byte
                // limit.
                case 1:

                    iconCache = new ImageDiskCache(targetDirectory, cacheSize);

                    break;

                // Code 2 leaves iconCache null and only shows a toast, so AppLoader is later
                // constructed with a null cache.
                case 2:

                    Toast.makeText(
                            this,
                            "Device has no external storage\nPlease fix permissions or fix storage",
                            Toast.LENGTH_LONG
                    ).show();
                    break;

                // Any other code also leaves iconCache null, with no message.
                default:
                    break;
            }
        }
            // Assigned outside the cache check, so it is set on every onCreate before any window
            // content is built.
            packageManager = getPackageManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
