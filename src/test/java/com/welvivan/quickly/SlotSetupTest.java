/*
 * Drives the main screen under Robolectric through each way of filling a slot. A box tap opens a
 * dialog, and a row starts a chooser activity for a result. Because Robolectric only records that
 * start, the test builds the chooser itself from the recorded intent, taps an entry and hands the
 * result back by hand. It then reads the slot's keys from the fragment_prefs preferences that the
 * activity writes. Every step that posts work is followed by idle(), so the main looper runs
 * before anything is asserted.
 */
package com.welvivan.quickly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.welvivan.quickly.fragments.PrimaryFragment;
import com.welvivan.quickly.fragments.SecondaryFragment;
import com.welvivan.quickly.fragments.TertiaryFragment;
import com.welvivan.quickly.launchers.BrowserWindowLauncher;
import com.welvivan.quickly.launchers.ContactWindowLauncher;
import com.welvivan.quickly.launchers.GridActivityLauncher;
import com.welvivan.quickly.launchers.NoteWindowLauncher;
import com.welvivan.quickly.launchers.StandOutWidgets;
import com.welvivan.quickly.stubs.PhoneContactsProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The slot jobs of the main screen, each from the tap on a box to what the slot then holds. */
@RunWith(RobolectricTestRunner.class)
public class SlotSetupTest {

    /**
     * The one launchable fake app: setUp gives it a launcher filter and a red icon, so a slot set
     * to it draws red.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    /**
     * Same package as MAIL but added with no intent filter, so it appears only where every
     * activity of that package is listed, as in the long-press list.
     */
    private static final ComponentName COMPOSE = new ComponentName("com.example.mail", "com.example.mail.Compose");
    /**
     * Flattened component of the app's own main activity; slots whose job only changes the icon
     * hold it, and StartTest finds it in the twelfth slot on first start.
     */
    private static final String HOME = "com.welvivan.quickly/com.welvivan.quickly.QCFragmentActivity";

    private Application app;
    /**
     * The same preferences file the activity writes slots to, read back through slot().
     */
    private SharedPreferences prefs;
    private ShadowPackageManager packages;
    private ActivityController<QCFragmentActivity> controller;
    /**
     * Reassigned after recreate() so later lookups reach the live activity, not the destroyed one.
     */
    private QCFragmentActivity main;

    @Before
    public void setUp() {
        // Needed before the activity is created; StartTest shows that an unmounted first start
        // finishes the activity at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);
        // Stored before the activity starts so the changelog dialog stays away; otherwise it would
        // be the latest AlertDialog, and pickRow would click rows on it.
        prefs.edit().putString("quickly_version", "32").commit();
        packages = shadowOf(app.getPackageManager());
        // The launcher filter makes MAIL resolvable as a launchable app; COMPOSE on the next line
        // gets no filter at all.
        install(MAIL, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        packages.addActivityIfNotPresent(COMPOSE);
        // A one-colour icon lets boxColor tell that a slot took MAIL's icon.
        packages.addActivityIcon(MAIL, new BitmapDrawable(app.getResources(), bitmap(Color.RED)));
        // setup() runs create, start and resume, so the boxes exist and have listeners before any
        // test taps them.
        controller = Robolectric.buildActivity(QCFragmentActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Registers the activity once and adds one filter per call, with a data scheme only when
     * scheme is not null; calling it again for the same component adds a further filter, which is
     * how the phone app gets dial, call and sms filters.
     */
    private void install(ComponentName component, String action, String category, String scheme) {
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    private static Bitmap bitmap(int color) {
        // 32 by 32 in one colour, so any pixel in range, such as (5, 5) or (10, 10), reads back
        // that colour.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        // Runs every main-looper task due within the next 100 ms, not just those due now, so short
        // posted delays also finish before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a box and picks a row of the dialog it opens. */
    private void tapBox(int box, int row) {
        main.findViewById(box).performClick();
        idle();
        // pickRow acts on the newest AlertDialog, so the box's dialog must be the last one shown.
        pickRow(row);
    }

    private static void pickRow(int row) {
        // Clicks a row of the most recently shown AlertDialog; a dialog opened by a row, such as
        // the contact action dialog, becomes the latest one for the next pickRow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A fresh instance built from the recorded intent, since Robolectric records
        // startActivityForResult calls instead of starting the activity.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands a finished activity's result back to the one that started it. */
    private static void returnTo(Activity parent, IntentForResult request, Activity child) {
        // The child must already have called finish, which is when its result code and intent have
        // been set.
        assertTrue(child.isFinishing());
        // Replaying the recorded request intent lets the parent's onActivityResult receive the
        // request code it originally used.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Returns the index of target by class name alone; the package is ignored. Adapter items may
     * be ResolveInfo or plain ActivityInfo, and any other type fails the cast. When the target is
     * absent it throws, so the test fails naming the component.
     */
    private static int position(AdapterView<?> list, ComponentName target) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            ActivityInfo info = item instanceof ResolveInfo ? ((ResolveInfo) item).activityInfo : (ActivityInfo) item;
            if (info.name.equals(target.getClassName())) {
                return i;
            }
        }
        throw new AssertionError(target + " not listed");
    }

    private static void tap(AdapterView<?> list, ComponentName target) {
        int i = position(list, target);
        // performItemClick needs the child view, whose index counts from the first visible row:
        // for item 3 with row 1 first visible, it passes child 2. The id argument is just the
        // position again.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        idle();
    }

    private int boxColor(int box) {
        // The drawable must be a BitmapDrawable or the cast throws; with an icon from bitmap(),
        // the pixel gives back its colour.
        return ((BitmapDrawable) ((ImageView) main.findViewById(box)).getDrawable()).getBitmap().getPixel(5, 5);
    }

    private String slot(String key) {
        // Null when the activity never wrote the key.
        return prefs.getString(key, null);
    }

    @Test
    public void drawerShowsEachFragmentAndSetsTheTitle() {
        String[] titles = app.getResources().getStringArray(R.array.menu_array);
        Class<?>[] fragments = { PrimaryFragment.class, SecondaryFragment.class, TertiaryFragment.class };
        ListView drawerList = (ListView) main.findViewById(R.id.left_drawer);
        // Each pass reopens the drawer and picks entry i. The title is checked at once, but the
        // fragment only after idle, because the fragment transaction runs on the looper.
        for (int i = 0; i < 3; i++) {
            ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawerList);
            idle();
            drawerList.performItemClick(drawerList.getChildAt(i), i, i);
            assertEquals(titles[i], main.getActionBar().getTitle());
            idle();
            assertTrue(fragments[i].isInstance(main.getFragmentManager().findFragmentById(R.id.content_frame)));
        }
        // Leaves the second entry chosen, then recreates the activity to check that the title and
        // the fragment survive recreation.
        showDrawerItem(1);
        main = controller.recreate().get();
        idle();
        assertEquals(titles[1], main.getActionBar().getTitle());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SecondaryFragment);
    }

    @Test
    public void appTappedOrItsActivityLongPressedFillsTheSlot() {
        // Row 0 of a box's dialog starts the app grid chooser for a result.
        tapBox(R.id.button11, 0);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        GridActivityChooser chooser = open(GridActivityChooser.class, request.intent);
        AdapterView<?> grid = (AdapterView<?>) chooser.findViewById(R.id.grid_view);
        // COMPOSE has no launcher filter, so it is not among the apps the grid lists.
        assertEquals(2, grid.getCount());
        tap(grid, MAIL);
        returnTo(main, request, chooser);
        assertEquals(MAIL.flattenToString(), slot("first_intent_component"));
        // A plain tap on an app stores the launcher category with the component.
        assertTrue(slot("first_intent_categories").contains(Intent.CATEGORY_LAUNCHER));
        assertEquals(Color.RED, boxColor(R.id.button11));
        // The icon is also written to a disk cache in a launchercache folder on external storage,
        // keyed by the decimal hash code of the component; this is one reason setUp mounts
        // storage.
        ImageDiskCache cache = new ImageDiskCache(new File(Environment.getExternalStorageDirectory(), "launchercache"), 1 << 20);
        assertNotNull(cache.get(String.valueOf(MAIL.hashCode())));

        // Second round: a long press on MAIL opens the list of that package's activities instead
        // of returning the app at once.
        tapBox(R.id.button11, 0);
        request = shadowOf(main).getNextStartedActivityForResult();
        chooser = open(GridActivityChooser.class, request.intent);
        grid = (AdapterView<?>) chooser.findViewById(R.id.grid_view);
        int mail = position(grid, MAIL);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(mail), mail, mail);
        // The list is started by the grid chooser, not by main, so its result must go back to the
        // chooser first and only then the chooser's result to main.
        IntentForResult listRequest = shadowOf(chooser).getNextStartedActivityForResult();
        ActivityListChooser list = open(ActivityListChooser.class, listRequest.intent);
        AdapterView<?> activities = (AdapterView<?>) list.findViewById(R.id.activitylist);
        // Both Inbox and Compose are listed here, unlike in the launcher grid.
        assertEquals(2, activities.getCount());
        tap(activities, COMPOSE);
        returnTo(chooser, listRequest, list);
        returnTo(main, request, chooser);
        assertEquals(COMPOSE.flattenToString(), slot("first_intent_component"));
        // Picking a specific activity stores the default category rather than the launcher one.
        assertTrue(slot("first_intent_categories").contains(Intent.CATEGORY_DEFAULT));
    }

    @Test
    public void fullScreenLauncherFillsTheSlotAndStartsTheAppTapped() {
        // Row 1 starts the full-screen launcher as the chooser itself.
        tapBox(R.id.button12, 1);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Opened with the request intent, it finishes on its own, as returnTo asserts, and the
        // slot then points at the launcher.
        returnTo(main, request, open(GridActivityLauncherFullScreen.class, request.intent));
        assertEquals(new ComponentName(app, GridActivityLauncherFullScreen.class).flattenToString(),
                slot("second_intent_component"));

        // Started the way the slot would start it, it runs full screen, starts the app tapped and
        // finishes.
        GridActivityLauncherFullScreen screen = open(GridActivityLauncherFullScreen.class,
                new Intent(app, GridActivityLauncherFullScreen.class));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        tap((AdapterView<?>) screen.findViewById(R.id.grid_view), MAIL);
        assertEquals(MAIL, shadowOf(screen).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }

    private void addContacts(String[][] contacts) {
        // Backs the contacts authority with a stub provider; each {name, number} pair then becomes
        // one phone row.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        for (String[] contact : contacts) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, values);
        }
    }

    /** Sets box's slot to the first contact, with the contact dialog's row action and the app tapped. */
    private ContactChooser chooseContactAction(int box, int action, ComponentName target) {
        // Row 2 opens the contact action dialog, and pickRow then clicks the action row on that
        // newer dialog.
        tapBox(box, 2);
        pickRow(action);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ContactChooser contacts = open(ContactChooser.class, request.intent);
        ListView list = (ListView) contacts.findViewById(R.id.activitylist);
        // Row 0 as the chooser lists it; the expected number below is Adam's although Zoe is
        // inserted first, so the list is not in insertion order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        IntentForResult chooserRequest = shadowOf(contacts).getNextStartedActivityForResult();
        ActivityChooser chooser = open(ActivityChooser.class, chooserRequest.intent);
        tap((AdapterView<?>) chooser.findViewById(R.id.activitylist), target);
        // Results unwind innermost first: the app chooser returns to the contact chooser, which
        // then returns to main.
        returnTo(contacts, chooserRequest, chooser);
        returnTo(main, request, contacts);
        return contacts;
    }

    @Test
    public void contactDialCallOrMessageFillsTheSlot() {
        addContacts(new String[][] { { "Zoe", "555 1234" }, { "Adam", "(555) 999-0000" } });
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Phone");
        // One component with three filters: dial and call resolve on tel data, and messaging on
        // sms data.
        install(phone, Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT, "tel");
        install(phone, Intent.ACTION_CALL, Intent.CATEGORY_DEFAULT, "tel");
        install(phone, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "sms");
        // With telephony on the contact row proceeds; with it off, only a toast is shown, as the
        // end of the test checks.
        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Numbers are cut to digits, so (555) 999-0000 becomes 5559990000. Messaging is stored as
        // SENDTO with an sms URI, even though the app was found through a VIEW filter.
        String[][] expected = { { Intent.ACTION_DIAL, "tel:5559990000" }, { Intent.ACTION_CALL, "tel:5559990000" },
                { Intent.ACTION_SENDTO, "sms:5559990000" } };

        // Rows 0, 1 and 2 give dial, call and message; each round refills box 21, whose keys use
        // the fifth slot.
        for (int row = 0; row < 3; row++) {
            ContactChooser contacts = chooseContactAction(R.id.button21, row, phone);
            // Both contacts are listed on every round.
            assertEquals(2, ((ListView) contacts.findViewById(R.id.activitylist)).getCount());
            assertEquals(expected[row][0], slot("fifth_intent_action"));
            assertEquals(expected[row][1], slot("fifth_intent_data"));
            assertEquals(phone.flattenToString(), slot("fifth_intent_component"));
        }

        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        tapBox(R.id.button21, 2);
        assertEquals("Device does not support telephony", ShadowToast.getTextOfLatestToast());
    }

    private void typeUrl(String url) {
        // Row 3 opens a dialog holding a single EditText; its positive button submits the typed
        // text.
        tapBox(R.id.button22, 3);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(url);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void urlOpensTheBrowsersAndFillsTheSlot() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        install(browser, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http");
        typeUrl("example.org");
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("http://example.org", request.intent.getDataString());
        ActivityChooser chooser = open(ActivityChooser.class, request.intent);
        tap((AdapterView<?>) chooser.findViewById(R.id.activitylist), browser);
        returnTo(main, request, chooser);
        assertEquals(Intent.ACTION_VIEW, slot("sixth_intent_action"));
        assertEquals("http://example.org", slot("sixth_intent_data"));
        assertEquals(browser.flattenToString(), slot("sixth_intent_component"));

        // A port that is not a number is rejected with a toast quoting the prefixed form.
        typeUrl("example.org:port");
        assertEquals("http://example.org:port is not a valid URL.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlAndDialSlotsWithAppsNeverListedKeepTheNotification() throws Exception {
        // Turns the notification on so that setting a slot posts it.
        prefs.edit().putBoolean("enabled", true).commit();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Phone");
        install(browser, Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http");
        install(phone, Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT, "tel");
        packages.addActivityIcon(browser, new BitmapDrawable(app.getResources(), bitmap(Color.BLUE)));
        packages.addActivityIcon(phone, new BitmapDrawable(app.getResources(), bitmap(Color.GREEN)));
        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        addContacts(new String[][] { { "Adam", "(555) 999-0000" } });
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        typeUrl("example.org");
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityChooser chooser = open(ActivityChooser.class, request.intent);
        tap((AdapterView<?>) chooser.findViewById(R.id.activitylist), browser);
        returnTo(main, request, chooser);
        assertNotNull(NotificationTest.awaitNotification(notifications));
        // Cancelled so that the next wait returns the notification posted after the dial slot is
        // set.
        notifications.cancelAll();
        chooseContactAction(R.id.button21, 0, phone);
        // The expanded view is inflated into a throwaway parent so its buttons can be clicked as a
        // user would.
        View shown = NotificationTest.awaitNotification(notifications).bigContentView.apply(app, new FrameLayout(app));

        // Each row gives a button id, the icon colour expected, then the action, data and
        // component the button must fire.
        Object[][] buttons = { { R.id.button22show, Color.BLUE, Intent.ACTION_VIEW, "http://example.org", browser },
                { R.id.button21show, Color.GREEN, Intent.ACTION_DIAL, "tel:5559990000", phone } };
        for (Object[] button : buttons) {
            ImageView view = (ImageView) shown.findViewById((Integer) button[0]);
            assertEquals(button[1], ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));
            view.performClick();
            // The buttons start activities through the application, so the intent is read from the
            // app's shadow, not from main's.
            Intent fired = shadowOf(app).getNextStartedActivity();
            assertEquals(button[2], fired.getAction());
            assertEquals(button[3], fired.getDataString());
            assertEquals(button[4], fired.getComponent());
        }
    }

    @Test
    public void widgetFillsTheSlotWithItsIdAndIcon() {
        // Row 4 starts the system widget picker, passing a widget id allocated by the activity.
        tapBox(R.id.button31, 4);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, request.intent.getAction());
        // The -1 default shows only if no id was put in the request.
        int widgetId = request.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, "com.welvivan.quickly.ClockWidget");
        info.icon = R.drawable.ic_widgets;
        // Binds a provider with a known icon to that id before the result arrives, so the result
        // handling can read it back.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(widgetId, info);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The slot points at the floating widget host and holds the widget id both as data and as
        // the icon key; the bitmap cache also gets an entry under that id.
        assertEquals(new ComponentName(app, StandOutWidgets.class).flattenToString(), slot("nineth_intent_component"));
        assertEquals(String.valueOf(widgetId), slot("nineth_intent_data"));
        assertEquals(String.valueOf(widgetId), slot("nineth_intent_icon"));
        assertNotNull(main.bitmapCache.get(String.valueOf(widgetId)));
    }

    @Test
    public void eachFloatingAppFillsTheSlotWithItsLauncher() {
        Class<?>[] launchers = { GridActivityLauncher.class, ContactWindowLauncher.class, NoteWindowLauncher.class,
                BrowserWindowLauncher.class };
        for (int row = 0; row < 4; row++) {
            // Row 5 opens a second dialog of floating apps, whose rows 0 to 3 follow the order of
            // launchers.
            tapBox(R.id.button23, 5);
            pickRow(row);
            IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            ComponentName launcher = new ComponentName(app, launchers[row]);
            assertEquals(launcher, request.intent.getComponent());
            returnTo(main, request, open(launchers[row].asSubclass(Activity.class), request.intent));
            assertEquals(launcher.flattenToString(), slot("seventh_intent_component"));
            // The icon is cached under the launcher component's hash code, the same key scheme
            // used for apps.
            assertNotNull(main.bitmapCache.get(String.valueOf(launcher.hashCode())));
        }
    }

    @Test
    public void pickedImageOrIconPackIconBecomesTheSlotIcon() {
        // Row 6 opens the icon dialog; its row 0 asks for an image, and a result carrying a bitmap
        // in the data extra sets the box's icon.
        tapBox(R.id.button14, 6);
        pickRow(0);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(Color.BLUE)));
        idle();
        assertEquals(Color.BLUE, boxColor(R.id.button14));

        // From here, starting an intent that nothing resolves throws instead of being recorded.
        shadowOf(app).checkActivities(true);
        tapBox(R.id.button14, 6);
        pickRow(1);
        assertEquals("No icon packs installed", ShadowToast.getTextOfLatestToast());

        // An activity with the pick-icon action makes the icon pack row start it; its result
        // carries the bitmap under the icon extra.
        install(new ComponentName("com.example.icons", "com.example.icons.Picker"),
                "org.adw.launcher.icons.ACTION_PICK_ICON", Intent.CATEGORY_DEFAULT, null);
        tapBox(R.id.button14, 6);
        pickRow(1);
        request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("icon", bitmap(Color.GREEN)));
        idle();
        assertEquals(Color.GREEN, boxColor(R.id.button14));
        // Only the icon changed, so the slot's component is the app's own main activity.
        assertEquals(HOME, slot("fourth_intent_component"));
    }

    private Fragment showDrawerItem(int position) {
        // Picks an entry without opening the drawer and returns the fragment then in the content
        // frame; callers cast it to the type they expect.
        ListView drawerList = (ListView) main.findViewById(R.id.left_drawer);
        drawerList.performItemClick(drawerList.getChildAt(position), position, position);
        idle();
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void rowsColoursAndAdvancedOptionsReachTheNextNotification() throws Exception {
        NumberPicker picker = (NumberPicker) main.findViewById(R.id.numberPicker);
        // Two rows by default.
        assertEquals(2, picker.getValue());
        picker.setValue(3);
        // setValue does not notify the listener, so the change is handed to it by hand.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 2, 3);
        // Drawer entry 1 holds the colour preferences and entry 2 the advanced ones.
        PreferenceFragment colours = (PreferenceFragment) showDrawerItem(1);
        ((ListPreference) colours.findPreference("layout_one_color")).setValue("#0099CC");
        ((ListPreference) colours.findPreference("background_color")).setValue("#CC0000");
        PreferenceFragment advanced = (PreferenceFragment) showDrawerItem(2);
        assertTrue(((CheckBoxPreference) advanced.findPreference("advanced_notification_ongoing_event")).isChecked());
        ((CheckBoxPreference) advanced.findPreference("advanced_notification_ongoing_event")).setChecked(false);
        ((ListPreference) advanced.findPreference("advanced_notification_priority")).setValue("2");
        // Each change started a refresh that finds the notification switched off; let them end.
        Thread.sleep(300);

        // Switched on only now, so this one update posts a notification built from every choice
        // made above.
        prefs.edit().putBoolean("enabled", true).commit();
        ShortcutHelper.updateNotification(app);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1337);
        assertEquals(2, posted.priority);
        assertEquals(0, posted.flags & Notification.FLAG_ONGOING_EVENT);
        View shown = posted.bigContentView.apply(app, new FrameLayout(app));
        // With three rows chosen, the third row of the notification is visible.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.linearLayout3Show).getVisibility());
        assertEquals(Color.parseColor("#0099CC"),
                ((ColorDrawable) shown.findViewById(R.id.linearLayout1Show).getBackground()).getColor());
        assertEquals(Color.parseColor("#CC0000"),
                ((ColorDrawable) shown.findViewById(R.id.notification_layout).getBackground()).getColor());
    }

    @Test
    public void activityLauncherStartsTheAppTapped() {
        ActivityLauncher launcher = open(ActivityLauncher.class, new Intent(app, ActivityLauncher.class));
        AdapterView<?> list = (AdapterView<?>) launcher.findViewById(R.id.activitylist);
        // Two launchable apps, the same count as the app grid shows.
        assertEquals(2, list.getCount());
        tap(list, MAIL);
        assertEquals(MAIL, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertTrue(launcher.isFinishing());
    }

    // Rules the jobs rest on.

    @Test
    public void pickedImageUriIsCachedUnderTheKeyLoadIconLooksUp() throws Exception {
        // Data holding none of "tel", "sms", "http": only the icon changes. Its cleaned key is
        // longer than 63 characters, so both sides must cut it the same way.
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A1234567890");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap(Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The resolver serves a PNG of a yellow bitmap for this uri.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // Any query on the uri gets one row in which every int column reads 0.
        shadowOf(app.getContentResolver()).setCursor(image, new BaseCursor() {
            @Override public int getCount() { return 1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public int getInt(int column) { return 0; }
            @Override public void close() { }
        });
        // Box 32 is the tenth slot; this time the picked image comes back as a uri in the result's
        // data instead of a bitmap extra.
        tapBox(R.id.button32, 6);
        pickRow(0);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        // The uri itself is stored as the icon key, and the box shows the decoded yellow image, so
        // the key written and the key looked up agree.
        assertEquals(image.toString(), slot("tenth_intent_icon"));
        assertEquals(HOME, slot("tenth_intent_component"));
        assertEquals(Color.YELLOW, boxColor(R.id.button32));
    }

    @Test
    public void cancelledResultSavesNothing() {
        // A copy is taken, so the comparison sees the preferences as they were before the tap.
        HashMap<String, ?> before = new HashMap<>(prefs.getAll());
        tapBox(R.id.button33, 0);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with no intent must leave every key as it was.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(before, prefs.getAll());
    }
}
