/*
 * Robolectric tests of the notification that shows the launcher's slots as buttons. setUp mounts
 * external storage and registers the MAIL activity with the package manager. setFirstSlotToMail
 * stores MAIL as slot "first" and caches a red icon for several components. post() builds the
 * notification on the test thread. When a switch or an activity result posts it from another
 * thread, awaitNotification polls for it instead. The tests cover the menu switch posting and
 * cancelling, each kind of slot target, rebuilding after a slot is assigned, createLaunchIntent's
 * flags and fallback, and row count and colour.
 */
package com.welvivan.quickly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Registered in setUp so it resolves. No test registers com.example.gone, which the fallback
     * cases rely on staying unknown.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    private Context context;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // The icon cache lives under the external storage directory, so storage must read as
        // mounted before anything writes there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityInfo info = new ActivityInfo();
        info.packageName = MAIL.getPackageName();
        info.name = MAIL.getClassName();
        shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    }

    /** Sets slot "first" to the mail app, with a red icon cached under its component. */
    private Bitmap setFirstSlotToMail() {
        // The reset runs before the first slot is written, so nothing it stores can overwrite that
        // slot.
        QCFragmentActivity.resetIntentPrefs(context);
        prefs.edit().putString("first_intent_component", MAIL.flattenToString()).commit();
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Same folder name as the cache the notification code is expected to read; 1 << 20 is
        // 1,048,576 bytes.
        ImageDiskCache cache = new ImageDiskCache(new File(Environment.getExternalStorageDirectory(), "launchercache"), 1 << 20);
        // Where a slot was assigned, its target's icon was cached under the component's hashCode.
        for (String component : new String[] {MAIL.flattenToString(), "com.welvivan.quickly/.QCFragmentActivity",
                "com.welvivan.quickly/.launchers.NoteWindowLauncher", "com.example.gone/.Main"}) {
            // Keys are the decimal hashCode of the unflattened component. The short form
            // "com.welvivan.quickly/.QCFragmentActivity" unflattens with its package prefixed to
            // the class, giving com.welvivan.quickly.QCFragmentActivity.
            cache.put(String.valueOf(ComponentName.unflattenFromString(component).hashCode()), red);
        }
        // Closed before the notification is built, so the entries are written by the time another
        // reader opens the folder.
        cache.close();
        return red;
    }

    /** The notification a refresh thread posts, once it is there; null after five seconds. */
    static Notification awaitNotification(NotificationManager notifications) throws InterruptedException {
        // 100 tries with 50 ms sleeps give the five seconds.
        for (int i = 0; i < 100; i++) {
            Notification posted = shadowOf(notifications).getNotification(1337);
            if (posted != null) {
                return posted;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private View expanded(Notification notification) {
        // Inflating the expanded layout into a plain parent gives real views whose clicks fire the
        // button intents.
        return notification.bigContentView.apply(context, new FrameLayout(context));
    }

    @Test
    public void switchOnPostsTheSlotsAndSwitchOffCancels() throws Exception {
        setFirstSlotToMail();
        prefs.edit().putString("initialized", "true").putString("quickly_version", "32").putInt("rows", 3).commit();
        Activity activity = Robolectric.buildActivity(QCFragmentActivity.class).setup().get();
        // Lets the main looper run what setup posted, so the options menu exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Preparing the menu again, as opening it does, keeps the one switch.
        activity.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        Switch toggle = (Switch) menu.findItem(R.id.menu_settings).getActionView().findViewById(R.id.toggle);

        // Ticker on, ongoing off and priority "2" as a string. The asserts below check the ticker
        // text, FLAG_NO_CLEAR without FLAG_ONGOING_EVENT, and priority 2.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("advanced_notification_update_ticker", true)
                .putBoolean("advanced_notification_ongoing_event", false)
                .putString("advanced_notification_priority", "2").commit();
        // Switching on refreshes from another thread, so the notification is polled for rather
        // than read at once.
        toggle.setChecked(true);
        Notification posted = awaitNotification(notifications);
        assertEquals("Updating Quickly...", posted.tickerText.toString());
        // Masking both flags and expecting only FLAG_NO_CLEAR proves the ongoing setting stayed
        // off.
        assertEquals(Notification.FLAG_NO_CLEAR, posted.flags & (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT));
        assertEquals(2, posted.priority);
        View shown = expanded(posted);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.linearLayout3Show).getVisibility());
        ImageView first = (ImageView) shown.findViewById(R.id.button11show);
        // Pixel (10, 10) lies inside the 32 by 32 red icon cached for MAIL.
        assertEquals(Color.RED, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10));
        first.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAIL, started.getComponent());

        toggle.setChecked(false);
        // Read without waiting: the cancel must have happened by the time setChecked(false)
        // returns.
        assertNull(shadowOf(notifications).getNotification(1337));
        assertEquals(2, prefs.getInt("rows", 0));
    }

    /** Builds the notification from the stored slots, as the switch's refresh does. */
    private View post() {
        // Unlike the switch, this builds the notification on the test thread, so it can be read
        // straight away.
        prefs.edit().putBoolean("enabled", true).commit();
        ShortcutHelper.updateNotification(context);
        return expanded(shadowOf(notifications).getNotification(1337));
    }

    private Intent fire(View shown, int button) {
        shown.findViewById(button).performClick();
        // Each call pops the next started activity, which here is the one this click started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void buttonsStartEachKindOfSlotTarget() {
        setFirstSlotToMail();
        // One slot per kind of target: a component, a dial action with tel data, a view action
        // with a URL, the note launcher, the widget launcher with data and icon "42", and an
        // unregistered component.
        prefs.edit().putString("second_intent_action", Intent.ACTION_DIAL)
                .putString("second_intent_data", "tel:5551234")
                .putString("third_intent_action", Intent.ACTION_VIEW)
                .putString("third_intent_data", "http://example.org")
                .putString("fourth_intent_component", "com.welvivan.quickly/.launchers.NoteWindowLauncher")
                .putString("fifth_intent_component", "com.welvivan.quickly/.launchers.StandOutWidgets")
                .putString("fifth_intent_data", "42")
                .putString("fifth_intent_icon", "42")
                .putString("sixth_intent_component", "com.example.gone/.Main").commit();
        View shown = post();

        assertEquals(MAIL, fire(shown, R.id.button11show).getComponent());
        Intent dial = fire(shown, R.id.button12show);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        assertEquals("http://example.org", fire(shown, R.id.button13show).getDataString());

        Intent note = fire(shown, R.id.button14show);
        // Starting the launcher with the intent the button fired should start the NoteWindow
        // service.
        Robolectric.buildActivity(com.welvivan.quickly.launchers.NoteWindowLauncher.class, note).setup();
        assertEquals(com.welvivan.quickly.windows.NoteWindow.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        Intent widget = fire(shown, R.id.button21show);
        assertEquals("com.welvivan.quickly.launchers.StandOutWidgets", widget.getComponent().getClassName());
        assertEquals("42", widget.getDataString());
        // The sixth slot names an app the package manager doesn't know, so its button falls back
        // to QCFragmentActivity.
        assertEquals(QCFragmentActivity.class.getName(), fire(shown, R.id.button22show).getComponent().getClassName());
    }

    @Test
    public void assigningASlotWhileSwitchedOnRebuildsTheNotification() throws Exception {
        setFirstSlotToMail();
        prefs.edit().putString("initialized", "true").putString("quickly_version", "32")
                .putBoolean("enabled", true).commit();
        QCFragmentActivity activity = Robolectric.buildActivity(QCFragmentActivity.class).setup().get();
        // Clears what setup posted, so the notification awaited below can only come from the
        // activity result.
        notifications.cancelAll();
        Intent chosen = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(MAIL);
        // A launcher pick for MAIL returned with request code 2. The test expects it on the second
        // slot, whose button12show then starts MAIL.
        activity.onActivityResult(2, Activity.RESULT_OK, chosen);
        assertEquals(MAIL, fire(expanded(awaitNotification(notifications)), R.id.button12show).getComponent());
    }

    @Test
    public void createLaunchIntentOrdersFlagsAndFallsBack() {
        PackageManager pm = context.getPackageManager();
        // Empty data gives REORDER_TO_FRONT. Numeric data "42", or this app's own component with a
        // URL, gives CLEAR_TASK. An unknown package falls back to QCFragmentActivity with
        // REORDER_TO_FRONT. Every case adds FLAG_INCLUDE_STOPPED_PACKAGES.
        Intent app = ShortcutHelper.createLaunchIntent(pm, MAIL, Intent.ACTION_MAIN, "c", "");
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_INCLUDE_STOPPED_PACKAGES, app.getFlags());
        Intent numeric = ShortcutHelper.createLaunchIntent(pm, MAIL, Intent.ACTION_VIEW, "c", "42");
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES, numeric.getFlags());
        Intent own = ShortcutHelper.createLaunchIntent(pm, new ComponentName(context, QCFragmentActivity.class),
                Intent.ACTION_MAIN, "c", "http://example.org");
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES, own.getFlags());
        Intent gone = ShortcutHelper.createLaunchIntent(pm, new ComponentName("com.example.gone", "com.example.gone.Main"),
                Intent.ACTION_MAIN, "c", "");
        assertEquals(new ComponentName(context, QCFragmentActivity.class), gone.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_INCLUDE_STOPPED_PACKAGES, gone.getFlags());
    }

    @Test
    public void rowsOutsideOneToThreeAndRowColours() {
        setFirstSlotToMail();
        // A rows count of 0 hides the second row. A count of 7 still shows the third row, whose
        // "#00FF00" colour must parse to Color.GREEN, 0xFF00FF00.
        prefs.edit().putInt("rows", 0).commit();
        assertEquals(View.GONE, post().findViewById(R.id.linearLayout2Show).getVisibility());
        prefs.edit().putInt("rows", 7).putString("layout_three_color", "#00FF00").commit();
        View shown = post();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.linearLayout3Show).getVisibility());
        assertEquals(Color.GREEN, ((ColorDrawable) shown.findViewById(R.id.linearLayout3Show).getBackground()).getColor());
    }
}
