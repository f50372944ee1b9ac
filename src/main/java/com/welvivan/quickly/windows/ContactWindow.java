/*
 * Runs a floating contacts list as a StandOut window service. show(Context) sends request code 3
 * to the service, onReceiveData answers it by opening a window with a fresh id, and
 * onCreateContent then fills that window with a ListView of every phone entry from the contacts
 * provider. createLayoutParams sets the window size: it prefers the size that saveWindowSize
 * stored in the "ContactWindow" preferences and otherwise picks a square size from a table of
 * screen resolutions. The listView, contacts and typeface fields are shared by all windows of the
 * service and are replaced each time a window is built, while onFocus and onBlur toggle each
 * window's own list.
 */
package com.welvivan.quickly.windows;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welvivan.quickly.R;

import java.util.ArrayList;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class ContactWindow extends StandOutWindow {
    /**
     * Static entry point for other components. It only delivers request code 3 with an empty
     * Bundle to this class; the window itself is opened later inside onReceiveData.
     */
    public static void show(Context context) {
                sendData(
                        context,
                        ContactWindow.class,
                        -2,
                        3,
                        new Bundle(),
                        null,
                        -2
                );
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the identifier lookup yields 0. Only the landscape branches of createLayoutParams
     * subtract it.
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

    /**
     * Scratch fields that onCreateContent overwrites on every cursor row. After a load they hold
     * the last row read, and they are not cleared between windows.
     */
    private String contactId;
    private String displayName;
    private String phoneNumber;

    @Override
    public int getIcon() {
        return R.drawable.ic_stat_ic_launcher_contacts;
    }

    @Override
    public int getWindowFlags(int id) {
        return super.getWindowFlags(id);
    }

    private WindowManager windowManager;

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;


    ListView listView;
    private static String widgetTag = "app_widget";
    /**
     * Multiplying every channel by gray darkens whatever this filter is applied to. Because it is
     * static, one instance serves every window and every instance of this class.
     */
    static final ColorFilter grayFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
    /**
     * A new list is assigned each time a window's content is created, so this field always refers
     * to the newest window's entries.
     */
    ArrayList contacts;
    ContactViewHolder contactCache;
    boolean scrollingUp;

    /**
     * Resolves a phone number through the PhoneLookup filter URI. The number is URI-encoded so
     * characters such as '+' or '#' stay within one path segment. Returns "?" when the cursor is
     * null or has no rows, otherwise the _ID of the first match.
     */
    public String lookupContactId(String phoneNumber) {
        String contactId = "?";
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor c = getContentResolver().query(lookupUri,
                new String[] { PhoneLookup._ID, PhoneLookup._ID }, null, null,
                null);
        try {
            if (c != null && c.getCount() > 0) {
                // A fresh cursor starts before the first row, so one moveToNext lands on row 0,
                // the first match.
                c.moveToNext();
                contactId = c.getString(c.getColumnIndex(PhoneLookup._ID));
            }
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

        return contactId;
    }
    @Override
    public void onReceiveData(int id, int requestCode, Bundle data,
                              Class<? extends StandOutWindow> fromCls, int fromId) {
        // Code 3 is the code that show(Context) sends; any other request code is ignored.
        switch (requestCode) {
            case 3:
                // Open a new window
                show(getUniqueId());
                break;
            default:
                break;
        }
    }

    Typeface typeface;

    @Override
    public void onCreateContent(int id, FrameLayout frame) {
        final LayoutInflater inflater = LayoutInflater.from(ContactWindow.this);

        contacts = new ArrayList();


        // The font asset is loaded again for every new window and kept in a shared field, so the
        // field holds the latest instance.
        typeface = Typeface.createFromAsset(getAssets(),
                "RobotoCondensed-Regular.ttf");

        // Get content and add it to ListView
        ContentResolver cr = getContentResolver();
        // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers becomes
        // two entries. Rows are ordered by display name ascending, and the null projection
        // requests every column.
        Cursor cur = cr.query(Phone.CONTENT_URI, null, null, null,
                "display_name ASC");
        while (cur.moveToNext()) {
            contactId = cur.getString(cur.getColumnIndex(Phone._ID));
            displayName = cur.getString(cur.getColumnIndex(Phone.DISPLAY_NAME));
            phoneNumber = cur.getString(cur.getColumnIndex(Phone.NUMBER));

            // Each entry receives the window service as its context plus the row's name and
            // number.
            contacts.add(new ContactInfo(ContactWindow.this, displayName, phoneNumber));

        }
        // Closed once all rows have been copied into contacts, before any view is inflated.
        cur.close();
        // With attachToRoot set to true the layout is added to frame, and the returned view is the
        // frame itself, which is then searched for the list by id.
        View view = inflater.inflate(R.layout.contact_list, frame, true);
        listView = (ListView) view.findViewById(R.id.contact_listview);

        ContactAdapter adapter = new ContactAdapter(ContactWindow.this,
                ContactWindow.this, R.layout.list_item, contacts);

        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.BLACK);
        // Typed-text filtering and the fast-scroll thumb are enabled. Single choice mode keeps at
        // most one row checked at a time.
        listView.setTextFilterEnabled(true);
        listView.setFastScrollEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Both listeners are handed the service instance rather than this particular list.
        listView.setOnItemClickListener(new ContactItemClickListener(ContactWindow.this));
        listView.setOnScrollListener(new ContactScrollListener(ContactWindow.this));
    }

    @Override
    public boolean onShow(int id, Window window) {
        super.onShow(id, window);
        // Title and icon are set only after the library's own onShow has run for this id.
        setTitle(id, "Quickly Contacts");
        setIcon(id, R.drawable.ic_launcher_contacts);
        return false;
    }

    @Override
    public boolean onFocusChange(int id, Window window, boolean focus) {
        return false;
    }

    @Override
    public Animation createShowAnimation(int id) {
        // An id that isExistingId reports as known slides in from the left; any other id gets the
        // library's default show animation.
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
        // Reads the "ContactWindow" preferences that saveWindowSize writes; a missing key reads as
        // 0.
        SharedPreferences settings = ContactWindow.this.getSharedPreferences("ContactWindow", Context.MODE_PRIVATE);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int screenWidth, screenHeight = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int loadedWidth = settings.getInt("Width", 0);
        int loadedHeight = settings.getInt("Height", 0);

        // A saved size is reused only when both sides are nonzero and fit the current screen. For
        // example, a width of 1500 saved in landscape is rejected on a 1080x1920 portrait screen,
        // and the table below applies instead. Both position arguments are Integer.MIN_VALUE in
        // every branch.
        if (loadedHeight != 0 && loadedWidth != 0 && loadedWidth <= screenWidth &&
                loadedHeight <= screenHeight)
            return new StandOutLayoutParams(id, loadedWidth, loadedHeight,
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
        else {
            // A square screen falls into the landscape branch. Portrait picks by width band and
            // then checks height: 1080x1920 gives 800x800, 720x1280 gives 700x700 and 480x800
            // gives 400x400. A 1080x2340 screen fails the height check and 1440x2560 misses every
            // width band, so both get 650x650.
            if (screenWidth < screenHeight) {
                // Portrait
                if (screenWidth <= 1080 && screenWidth > 720) {
                    if (screenHeight <= 1920 && screenHeight > 1280) {
                        Log.d("Quickly", "1080p screen");
                        return new StandOutLayoutParams(id, 800, 800,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650, 650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 720 && screenWidth > 480) {
                    if (screenHeight <= 1280 && screenHeight > 800) {
                        Log.d("Quickly", "720p screen");
                        return new StandOutLayoutParams(id, 700, 700,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650, 650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 480) {
                    if (screenHeight <= 800) {
                        Log.d("Quickly", "480p screen");
                        return new StandOutLayoutParams(id, 400, 400,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650, 650,
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else {
                    Log.d("Quickly", "Very large screen");
                    return new StandOutLayoutParams(id, 650, 650,
                            Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                }
            } else {
                // Landscape
                if (screenWidth <= 1920 && screenWidth > 1280) {
                    // Landscape uses the same bands with the axes swapped and subtracts the status
                    // bar height from both sides. For example, 1920x1080 with a 75-pixel bar gives
                    // 725x725, and a bar height of 0 leaves the table values unchanged.
                    if (screenHeight <= 1080 && screenHeight > 720) {
                        Log.d("Quickly", "1080p landscape");
                        return new StandOutLayoutParams(id, 800 -
                                getStatusBarHeight(), 800 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650 -
                                getStatusBarHeight(), 650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 1280 && screenWidth > 800) {
                    if (screenHeight <= 720 && screenHeight > 480) {
                        Log.d("Quickly", "720p landscape");
                        return new StandOutLayoutParams(id, 700 -
                                getStatusBarHeight(), 700 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650 -
                                getStatusBarHeight(), 650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else if (screenWidth <= 800) {
                    if (screenHeight <= 480) {
                        Log.d("Quickly", "480p landscape");
                        return new StandOutLayoutParams(id, 400 -
                                getStatusBarHeight(), 400 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    } else {
                        Log.d("Quickly", "Very large screen");
                        return new StandOutLayoutParams(id, 650 -
                                getStatusBarHeight(), 650 - getStatusBarHeight(),
                                Integer.MIN_VALUE,
                                Integer.MIN_VALUE);
                    }
                } else {
                    Log.d("Quickly", "Very large screen");
                    return new StandOutLayoutParams(id, 650 -
                            getStatusBarHeight(), 650 - getStatusBarHeight(),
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
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }

    @Override
    public boolean saveWindowSize(int id, Window window) {
        // The size is stored only when the window's data Bundle does not mark it hidden. A missing
        // "isHidden" key reads as false, so that case saves as well.
        if (!window.data.getBoolean("isHidden")) {
            SharedPreferences.Editor editor = this.getSharedPreferences("ContactWindow", Context.MODE_PRIVATE).edit();

            editor.putInt("Width", window.getWidth());
            editor.putInt("Height", window.getHeight());
            // commit writes synchronously, so the new size is already stored when
            // createLayoutParams next reads it.
            editor.commit();
        }
        return false;
    }

    @Override
    public boolean onFocus(int id, Window window) {
        // Each window's own list is hidden on blur and shown again on focus; listView follows the
        // focused window, for the scroll listener.
        listView = (ListView) window.findViewById(R.id.contact_listview);
        listView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onBlur(int id, Window window) {
        // GONE removes the list from layout entirely until onFocus makes it visible again.
        window.findViewById(R.id.contact_listview).setVisibility(View.GONE);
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

        // Both fades are shortened to 100 ms. They are loaded once per service instance, not once
        // per window.
        fadeOutAnimation.setDuration(100);
        fadeInAnimation.setDuration(100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    int previousFirstVisibleItem;

}
