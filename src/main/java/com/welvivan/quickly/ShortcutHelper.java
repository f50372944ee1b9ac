/*
 * Builds the expandable quick-launch notification from stored shortcut preferences.
 * updateNotification reads up to three rows of four slots from "fragment_prefs" and passes each
 * slot to createLaunchIntent for its click target. For the button image it calls loadIcon, which
 * tries a disk cache, then the package icon, then the app's launcher icon, and scales the result
 * with one shared ThumbnailSizer. It posts the finished notification under id 1337. Other helpers
 * decode a content image upright with its stored orientation, convert drawables to bitmaps, and
 * report external storage and cache locations.
 */
package com.welvivan.quickly;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.welvivan.quickly.util.ThumbnailSizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static; only drawableBitmap and thumbnailSizer keep state between calls.
 */
public class ShortcutHelper {

    /**
     * Scratch bitmap shared by drawableToBitmap and loadIcon. Each call overwrites it, and
     * loadIcon returns whatever it holds at the end.
     */
    static Bitmap drawableBitmap;
    /**
     * Created by the first getThumbnailSizer call and reused by every later one.
     */
    protected static ThumbnailSizer thumbnailSizer;

    /**
     * Reads the orientation column for one image URI. It returns -1 unless exactly one row
     * matches; otherwise it returns the stored degrees, and decodeOrientedBitmap rotates by any
     * value above 0.
     */
    public static int getImageOrientation(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                null, null, null);

        try {
            if (cursor.getCount() != 1)
                return -1;

            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // Runs on both the early -1 return and the normal return, so the cursor is closed
            // either way.
            cursor.close();
        }
    }

    /**
     * Maps storage into three codes. 0 means external storage is mounted but launcherCache does
     * not exist, 1 means mounted and present, and 2 covers every other storage state, whatever
     * launcherCache holds.
     */
    public static int getStorageState(File launcherCache) {
        int state;

        String sdCardState = Environment.getExternalStorageState();

        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            boolean dirExists = launcherCache.exists();
            if (!dirExists) {
                state = 0;
            } else {
                state = 1;
            }
        } else {
            state = 2;
        }

        return state;
    }


    /**
     * Builds the intent for one notification button from stored parts. The component is kept only
     * if an explicit intent to it resolves to an activity; otherwise the button opens
     * QCFragmentActivity in this app. The flags depend on whether data is numeric and on the
     * component's package.
     */
    public static Intent createLaunchIntent(PackageManager packageManager, ComponentName component, String action, String category, String data ) {
        Intent intent;
        // The two tests agree, so the URI branch runs exactly when data has at least one
        // character; empty data gives a bare intent.
        if(!data.isEmpty() || !data.equals("")) {
           intent = new Intent(action,
                   Uri.parse(data));
        } else {
            intent = new Intent();
        }
        // Needed for the bare-intent branch; in the URI branch it sets the same action again.
        intent.setAction(action);
        // Only the component is set here, so action, data and category play no part in the
        // resolvability test.
        Intent checkResolvability = new Intent();
        checkResolvability.setComponent(component);
        if(isIntentResolvable(checkResolvability, packageManager)) {
            intent.setComponent(component);
        } else {
            intent.setComponent(new ComponentName("com.welvivan.quickly", "com.welvivan.quickly.QCFragmentActivity"));
        }
        intent.addCategory(category);
        // Data that Double.parseDouble accepts, such as "42", gets CLEAR_TASK. Anything else,
        // including empty data, gets REORDER_TO_FRONT.
        if (!ShortcutHelper.isNumeric(data)) {

            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Log.d("Quickly", checkResolvability.getComponent().getPackageName());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // setFlags replaces every flag added so far. For packages starting with "com.welvivan",
        // only CLEAR_TASK survives, whatever the numeric test chose.
        if (component.getPackageName().startsWith(
                "com.welvivan")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Added after the setFlags call above so that call cannot wipe it out.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size into a new ARGB_4444 bitmap, which is also left in drawableBitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            drawableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(drawableBitmap);
            // The bounds must cover the canvas, otherwise the drawable draws into its current
            // bounds, which may be empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            bitmap = drawableBitmap;
        }

        return bitmap;
    }

    /**
     * Thin wrapper: the decoding is done in decodeOrientedBitmap, which returns an image already
     * subsampled and rotated upright.
     */
    public static Bitmap loadBitmap(Uri uri, Context context) throws IOException {
        return ShortcutHelper.decodeOrientedBitmap(context, uri);
    }

    /**
     * Resolves the bitmap for one notification slot. A stored key other than "none" (in any case)
     * is normalised and looked up in the disk cache; on a miss it falls back to the component's
     * activity icon, and then to the app launcher icon, both resized. A "none" key looks up the
     * component's hashCode instead and throws on a miss.
     */
    public static Bitmap loadIcon(ImageDiskCache imageCache, String key, ComponentName component, PackageManager packageManager, Context context) {
        // Todo the key splitting could yield conflicts
        if (!key.equalsIgnoreCase("none")) {
            // Removes every run of non-alphanumeric characters and lowercases the rest, e.g.
            // "My-Icon.png" becomes "myiconpng". It then keeps at most the first 63 characters.
            key = key.replaceAll("[^a-zA-Z0-9]+", "").toLowerCase();
            key = key.substring(0, key.length() < 63 ? key.length() : 63);
            // Reset so that the result of this call does not depend on a bitmap left over from an
            // earlier call.
            drawableBitmap = null;

            // Get icon from shortcut... if available of course, else use alternative image.
            try {
                drawableBitmap = imageCache.get(key);
                if (drawableBitmap == null) {
                    // A miss is turned into an exception so that one catch handles both a miss and
                    // any runtime failure inside the cache.
                    throw new RuntimeException("Not in cache");
                }
            } catch (RuntimeException e) {
                // If the icon is still not loadable,
                // Retrieve the StandardIcon
                Drawable drawable;
                try {
                    // Used when the cache cannot supply an icon; resolving the component's icon
                    // throws NameNotFoundException if it is no longer installed.
                    drawable = packageManager.getActivityIcon(component);

                    drawableBitmap = ShortcutHelper
                            .getThumbnailSizer(context).resize(drawableToBitmap(drawable));
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();

                    // Final fallback: the app's own launcher icon, converted and resized the same
                    // way.
                    drawableBitmap = ShortcutHelper.getThumbnailSizer(context).resize(
                            drawableToBitmap(context.getResources()
                                    .getDrawable(R.drawable.ic_launcher)));

                }

            }

        } else {
            // The cache key here is the component's hashCode in decimal. Nothing catches the miss
            // below, so it reaches updateNotification, which then stops without posting.
            drawableBitmap = imageCache.get(String.valueOf(component.hashCode()));
            if (drawableBitmap == null) {
                throw new RuntimeException("Not in cache");
            }
        }

        return drawableBitmap;
    }

    /**
     * From API 8 it uses the context's external cache directory. Before that it builds
     * /Android/data/<package>/cache/ under the external storage root by hand.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir;
        if (ShortcutHelper.isExternalCacheSupported()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            final String cacheDirectory = "/Android/data/" + context.getPackageName()
                    + "/cache/";

            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + cacheDirectory);
        }
        return cacheDir;
    }

    /**
     * Before API 9 the platform has no such query, so storage is reported as removable.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;

    }

    /**
     * True if the package manager returns at least one activity for the intent under
     * MATCH_DEFAULT_ONLY, which limits matches to activities that accept the default category.
     */
    private static boolean isIntentResolvable(Intent intent, PackageManager packageManager) {
        return packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Counts any string Double.parseDouble accepts, for example "42", " 7 " (parseDouble trims
     * surrounding whitespace), "1e3" or "NaN". An empty or alphabetic string counts as not
     * numeric.
     */
    private static boolean isNumeric(String contactId) {
        boolean isNumberPhone;
        try {
            Double.parseDouble(contactId);
            isNumberPhone = true;
        } catch (NumberFormatException e) {
            isNumberPhone = false;
        }
        return isNumberPhone;

    }

    /**
     * Decodes the image in two passes. The first pass reads only its size; the second decodes it
     * subsampled toward a 128-pixel limit. The result is then rotated by the orientation stored in
     * the media provider.
     */
    public static Bitmap decodeOrientedBitmap(Context context, Uri photoUri)
            throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(
                photoUri);

        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The stream
        // is used up by this pass, so a new one is opened for the real decode.
        dbo.inJustDecodeBounds = true;
        Bitmap src = null;
        BitmapFactory.decodeStream(stream, null, dbo);
        stream.close();

        int rotatedWidth, rotatedHeight;
        int orientation = ShortcutHelper
                .getImageOrientation(context, photoUri);

        // At 90 or 270 degrees the stored width and height swap, so the size limit is checked
        // against the upright image.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        Bitmap srcRotate = null;
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        // The sample size is the larger of the two ratios, truncated. For 1024x768 the ratios are
        // 8 and 6, so the size is 8 and the decode is about 128x96. The decoder rounds sizes that
        // are not powers of two down, so 6 acts as 4, and a ratio of 1.9 truncates to 1, which
        // means no shrinking.
        if (rotatedWidth > 128 || rotatedHeight > 128) {
            float widthRatio = ((float) rotatedWidth) / 128;
            float heightRatio = ((float) rotatedHeight) / 128;
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) maxRatio;
            srcRotate = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcRotate = BitmapFactory.decodeStream(is);
        }
        is.close();

        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            // The rotation is applied after subsampling, so it works on the small bitmap. Passing
            // true for the filter argument smooths the rotated pixels.
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            src = Bitmap.createBitmap(srcRotate, 0, 0, srcRotate.getWidth(),
                    srcRotate.getHeight(), matrix, true);
        } else {
            src = srcRotate;
        }

        return src;
    }

    /**
     * Rebuilds and reposts notification 1337 from preferences. It always cancels the old
     * notification first and stops there if "enabled" is false. Otherwise it fills up to three
     * rows of four buttons, each with a PendingIntent from createLaunchIntent and an icon from
     * loadIcon, and then applies colours and the advanced options. Any RuntimeException while
     * icons are set ends the method before posting.
     */
    public static void updateNotification(Context mContext) {

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_custom);
        PackageManager packageManager = mContext.getPackageManager();
        File launcherCache = new File(Environment.getExternalStorageDirectory(),
                "launchercache");
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass reports megabytes, so multiplying by 1024*1024 gives bytes; for example,
        // 48 becomes 50,331,648.
        int memClass = am.getMemoryClass() * 1024 * 1024;
        ImageDiskCache mImageCache = new ImageDiskCache(launcherCache, memClass);

        // Cancelled before the enabled check, so a disabled setting leaves no notification at all.
        notificationManager.cancel(1337);

        SharedPreferences mPrefs = mContext.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);

        if (!mPrefs.getBoolean("enabled", false)) {
            Log.v("Quickly", "Not enabled " + mPrefs.getBoolean("enabled", false));

        } else {
            // A rows value below 2 shows only the first row, 2 adds the second, and 3 or more adds
            // the third as well.
            int rows = mPrefs.getInt("rows", 2);

            Log.v("Quickly", "Notification rows " + rows);

            String image1 = mPrefs.getString("first_intent_icon", "none");
            String image2 = mPrefs.getString("second_intent_icon", "none");
            String image3 = mPrefs.getString("third_intent_icon", "none");
            String image4 = mPrefs.getString("fourth_intent_icon", "none");
            // Components are stored in the flattened "package/class" form that unflattenFromString
            // parses.
            ComponentName component1 = ComponentName.unflattenFromString(mPrefs
                    .getString("first_intent_component", null));
            ComponentName component2 = ComponentName.unflattenFromString(mPrefs
                    .getString("second_intent_component", null));
            ComponentName component3 = ComponentName.unflattenFromString(mPrefs
                    .getString("third_intent_component", null));
            ComponentName component4 = ComponentName.unflattenFromString(mPrefs
                    .getString("fourth_intent_component", null));


            String data1 = mPrefs.getString("first_intent_data", "");
            String data2 = mPrefs.getString("second_intent_data", "");
            String data3 = mPrefs.getString("third_intent_data", "");
            String data4 = mPrefs.getString("fourth_intent_data", "");
            String action1 = mPrefs.getString("first_intent_action", null);
            String action2 = mPrefs.getString("second_intent_action", null);
            String action3 = mPrefs.getString("third_intent_action", null);
            String action4 = mPrefs.getString("fourth_intent_action", null);
            String category1 = mPrefs.getString("first_intent_categories", null);
            String category2 = mPrefs.getString("second_intent_categories",
                    null);
            String category3 = mPrefs.getString("third_intent_categories",
                    null);
            String category4 = mPrefs.getString("fourth_intent_categories",
                    null);


            // Each slot's intent falls back to QCFragmentActivity when its stored component no
            // longer resolves.
            Intent intent1 = createLaunchIntent(packageManager, component1, action1, category1, data1);
            Intent intent2 = createLaunchIntent(packageManager, component2, action2, category2, data2);
            Intent intent3 = createLaunchIntent(packageManager, component3, action3, category3, data3);
            Intent intent4 = createLaunchIntent(packageManager, component4, action4, category4, data4);


            // All buttons use request code 0. PendingIntents therefore stay separate only through
            // differences in action, data, component or category, which PendingIntent matching
            // compares.
            contentView.setOnClickPendingIntent(R.id.button11show,
                    PendingIntent.getActivity(mContext, 0, intent1,
                            intent1.getFlags()));
            contentView.setOnClickPendingIntent(R.id.button12show,
                    PendingIntent.getActivity(mContext, 0, intent2,
                            intent2.getFlags()));
            contentView.setOnClickPendingIntent(R.id.button13show,
                    PendingIntent.getActivity(mContext, 0, intent3,
                            intent3.getFlags()));
            contentView.setOnClickPendingIntent(R.id.button14show,
                    PendingIntent.getActivity(mContext, 0, intent4,
                            intent4.getFlags()));
            // If any slot's icon lookup throws, for example a "none" slot missing from the cache,
            // the method returns here. The notification cancelled above then stays absent.
            try {
                contentView.setImageViewBitmap(R.id.button11show, ShortcutHelper
                        .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image1, component1, packageManager, mContext)));
                contentView.setImageViewBitmap(R.id.button12show, ShortcutHelper
                        .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image2, component2, packageManager, mContext)));
                contentView.setImageViewBitmap(R.id.button13show, ShortcutHelper
                        .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image3, component3, packageManager, mContext)));
                contentView.setImageViewBitmap(R.id.button14show, ShortcutHelper
                        .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image4, component4, packageManager, mContext)));
            } catch (RuntimeException e) {
                return;
            }

            // Row colours are optional strings in Color.parseColor form, such as "#RRGGBB" or
            // "#AARRGGBB". A missing key leaves the layout's own background.
            String color1 = mPrefs.getString("layout_one_color", null);
            if (color1 != null) {
                contentView.setInt(R.id.linearLayout1Show,
                        "setBackgroundColor", Color.parseColor(color1));
            }


            // Display options live in the default shared preferences and fall back to resource
            // defaults. When backgroundDrawable is false, each button gets the transparent
            // highlight drawable instead.
            SharedPreferences devPrefs = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            boolean backgroundDrawable = devPrefs.getBoolean(
                    "advanced_notification_imageview_background", mContext
                            .getResources().getBoolean(
                            R.bool.config_default_advanced_imageview_background));
            if (!backgroundDrawable) {
                contentView.setInt(R.id.button11show, "setBackgroundResource",
                        R.drawable.highlighted_notification_transparent);
                contentView.setInt(R.id.button12show, "setBackgroundResource",
                        R.drawable.highlighted_notification_transparent);
                contentView.setInt(R.id.button13show, "setBackgroundResource",
                        R.drawable.highlighted_notification_transparent);
                contentView.setInt(R.id.button14show, "setBackgroundResource",
                        R.drawable.highlighted_notification_transparent);
            }


            // The second row reuses the first row's locals for slots five to eight. It also shows
            // the row and its separator, which are otherwise left as the layout defines them.
            if (rows >= 2) {
                contentView.setViewVisibility(R.id.linearLayout2Show,
                        View.VISIBLE);
                contentView.setViewVisibility(R.id.seperatorShow,
                        View.VISIBLE);
                image1 = mPrefs.getString("fifth_intent_icon", "none");
                image2 = mPrefs.getString("sixth_intent_icon", "none");
                image3 = mPrefs.getString("seventh_intent_icon", "none");
                image4 = mPrefs.getString("eighth_intent_icon", "none");
                component1 = ComponentName.unflattenFromString(mPrefs.getString(
                        "fifth_intent_component", null));
                component2 = ComponentName.unflattenFromString(mPrefs.getString(
                        "sixth_intent_component", null));
                component3 = ComponentName.unflattenFromString(mPrefs.getString(
                        "seventh_intent_component", null));
                component4 = ComponentName.unflattenFromString(mPrefs.getString(
                        "eighth_intent_component", null));
                data1 = mPrefs.getString("fifth_intent_data", "");
                data2 = mPrefs.getString("sixth_intent_data", "");
                data3 = mPrefs.getString("seventh_intent_data", "");
                data4 = mPrefs.getString("eighth_intent_data", "");
                action1 = mPrefs.getString("fifth_intent_action", null);
                action2 = mPrefs.getString("sixth_intent_action", null);
                action3 = mPrefs.getString("seventh_intent_action", null);
                action4 = mPrefs.getString("eighth_intent_action", null);
                category1 = mPrefs.getString("fifth_intent_categories", null);
                category2 = mPrefs.getString("sixth_intent_categories", null);
                category3 = mPrefs.getString("seventh_intent_categories", null);
                category4 = mPrefs.getString("eighth_intent_categories", null);
                intent1 = createLaunchIntent(packageManager, component1, action1, category1, data1);
                intent2 = createLaunchIntent(packageManager, component2, action2, category2, data2);
                intent3 = createLaunchIntent(packageManager, component3, action3, category3, data3);
                intent4 = createLaunchIntent(packageManager, component4, action4, category4, data4);

                contentView.setOnClickPendingIntent(R.id.button21show,
                        PendingIntent.getActivity(mContext, 0, intent1,
                                intent1.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button22show,
                        PendingIntent.getActivity(mContext, 0, intent2,
                                intent2.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button23show,
                        PendingIntent.getActivity(mContext, 0, intent3,
                                intent3.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button24show,
                        PendingIntent.getActivity(mContext, 0, intent4,
                                intent4.getFlags()));
                try {
                    contentView.setImageViewBitmap(R.id.button21show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image1, component1, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button22show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image2, component2, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button23show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image3, component3, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button24show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image4, component4, packageManager, mContext)));
                } catch (RuntimeException e) {
                    return;
                }
                color1 = mPrefs.getString("layout_two_color", null);
                if (color1 != null) {
                    contentView.setInt(R.id.linearLayout2Show,
                            "setBackgroundColor", Color.parseColor(color1));
                }
                if (!backgroundDrawable) {
                    contentView
                            .setInt(R.id.button21show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button22show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button23show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button24show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                }
            }

            if (rows >= 3) {
                // Third Row

                contentView.setViewVisibility(R.id.linearLayout3Show,
                        View.VISIBLE);
                // The same per-slot steps as the second row follow for slots nine to twelve,
                // ending with layout_three_color.
                contentView.setViewVisibility(R.id.seperator1Show,
                        View.VISIBLE);

                image1 = mPrefs.getString("nineth_intent_icon", "none");
                image2 = mPrefs.getString("tenth_intent_icon", "none");
                image3 = mPrefs.getString("eleventh_intent_icon", "none");
                image4 = mPrefs.getString("twelveth_intent_icon", "none");
                component1 = ComponentName.unflattenFromString(mPrefs.getString(
                        "nineth_intent_component", null));
                component2 = ComponentName.unflattenFromString(mPrefs.getString(
                        "tenth_intent_component", null));
                component3 = ComponentName.unflattenFromString(mPrefs.getString(
                        "eleventh_intent_component", null));
                component4 = ComponentName.unflattenFromString(mPrefs.getString(
                        "twelveth_intent_component", null));
                data1 = mPrefs.getString("nineth_intent_data", "");
                data2 = mPrefs.getString("tenth_intent_data", "");
                data3 = mPrefs.getString("eleventh_intent_data", "");
                data4 = mPrefs.getString("twelveth_intent_data", "");
                action1 = mPrefs.getString("nineth_intent_action", null);
                action2 = mPrefs.getString("tenth_intent_action", null);
                action3 = mPrefs.getString("eleventh_intent_action", null);
                action4 = mPrefs.getString("twelveth_intent_action", null);
                category1 = mPrefs.getString("nineth_intent_categories", null);
                category2 = mPrefs.getString("tenth_intent_categories", null);
                category3 = mPrefs.getString("eleventh_intent_categories",
                        null);
                category4 = mPrefs.getString("twelveth_intent_categories",
                        null);


                intent1 = createLaunchIntent(packageManager, component1, action1, category1, data1);
                intent2 = createLaunchIntent(packageManager, component2, action2, category2, data2);
                intent3 = createLaunchIntent(packageManager, component3, action3, category3, data3);
                intent4 = createLaunchIntent(packageManager, component4, action4, category4, data4);

                contentView.setOnClickPendingIntent(R.id.button31show,
                        PendingIntent.getActivity(mContext, 0, intent1,
                                intent1.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button32show,
                        PendingIntent.getActivity(mContext, 0, intent2,
                                intent2.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button33show,
                        PendingIntent.getActivity(mContext, 0, intent3,
                                intent3.getFlags()));
                contentView.setOnClickPendingIntent(R.id.button34show,
                        PendingIntent.getActivity(mContext, 0, intent4,
                                intent4.getFlags()));
                try {
                    contentView.setImageViewBitmap(R.id.button31show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image1, component1, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button32show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image2, component2, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button33show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image3, component3, packageManager, mContext)));
                    contentView.setImageViewBitmap(R.id.button34show, ShortcutHelper
                            .getThumbnailSizer(mContext).resize(loadIcon(mImageCache, image4, component4, packageManager, mContext)));
                } catch (RuntimeException e) {
                    return;
                }
                color1 = mPrefs.getString("layout_three_color", null);
                if (color1 != null) {
                    contentView.setInt(R.id.linearLayout3Show,
                            "setBackgroundColor", Color.parseColor(color1));
                }
                if (!backgroundDrawable) {
                    contentView
                            .setInt(R.id.button31show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button32show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button33show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                    contentView
                            .setInt(R.id.button34show,
                                    "setBackgroundResource",
                                    R.drawable.highlighted_notification_transparent);
                }
            }

            // These four options are read from the default preferences, each with a resource
            // default, once all rows have been built.
            boolean onGoing = devPrefs.getBoolean(
                    "advanced_notification_ongoing_event", mContext
                            .getResources().getBoolean(
                            R.bool.config_default_advanced_ongoing_event));
            boolean updateTicker = devPrefs.getBoolean(
                    "advanced_notification_update_ticker", mContext
                            .getResources().getBoolean(
                            R.bool.config_default_advanced_update_ticker));
            boolean transparentBar = devPrefs.getBoolean(
                    "advanced_notification_transparent_icon", mContext
                            .getResources().getBoolean(
                            R.bool.config_default_advanced_transparent_notification));
            String priority = devPrefs.getString(
                    "advanced_notification_priority", mContext.getResources()
                            .getString(
                                    R.string.config_default_advanced_notification_priority));

            String color = mPrefs.getString("background_color", null);
            if (color != null) {
                contentView.setInt(R.id.notification_layout,
                        "setBackgroundColor", Color.parseColor(color));
            }
            // The priority is stored as a string and parsed here. Notification priorities run from
            // -2 (minimum) to 2 (maximum).
            int fPriority = Integer.parseInt(priority);

            Log.v("Quickly", "Notification Priority = " + fPriority
                    + " Notification OnGoing = " + onGoing);


            // The collapsed view is a plain titled notification that opens QCFragmentActivity.
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentTitle("Quickly").setContentInfo("Expand to see shortcuts")
                    .setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(mContext, QCFragmentActivity.class), Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                    .setSmallIcon(R.drawable.ic_stat_notification).setPriority(fPriority);
            // This second setSmallIcon call replaces the icon set in the chain above.
            if (transparentBar)
                builder.setSmallIcon(R.drawable.ic_stat_notification_transparent);
            if (updateTicker)
                builder.setTicker("Updating Quickly...");

            Notification mNotification = new Notification.InboxStyle(builder).build();
            // Built as an inbox-style notification, but the expanded view is replaced with the
            // custom button grid.
            mNotification.bigContentView = contentView;
            // One of the two flags is always added: the ongoing-event flag when enabled, otherwise
            // FLAG_NO_CLEAR.
            if (onGoing) {
                mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            } else {
                mNotification.flags |= Notification.FLAG_NO_CLEAR;
            }
            // The fixed id matches the cancel at the top, so each call replaces the previous
            // notification.
            notificationManager.notify(1337, mNotification);
        }

    }

    /**
     * True from API 8, the level that the getCacheDirectory branch relies on for
     * getExternalCacheDir.
     */
    public static boolean isExternalCacheSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return true;
        }
        return false;
    }

    /**
     * Creates the sizer on first use from the platform app icon dimension, truncated to whole
     * pixels; a 72.0-pixel dimension gives a 72x72 sizer. Later calls return the same sizer
     * whatever context they pass.
     */
    @SuppressWarnings("deprecation")
    public static ThumbnailSizer getThumbnailSizer(Context context) {

        if (ShortcutHelper.thumbnailSizer == null) {
            final Resources resources = context.getResources();

            // get the defaultIcon size
            final int size = (int) resources
                    .getDimension(android.R.dimen.app_icon_size);

            ShortcutHelper.thumbnailSizer = new ThumbnailSizer(size, size,
                    resources.getDisplayMetrics());
        }
        return ShortcutHelper.thumbnailSizer;
    }
}
