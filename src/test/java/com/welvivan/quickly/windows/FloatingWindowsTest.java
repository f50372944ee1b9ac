/*
 * Drives each of the app's floating windows end to end under Robolectric. A launcher activity is
 * built and must finish at once, its queued service request is run by deliver, and launch finds
 * the window that request added by comparing the shared static window registry before and after.
 * The tests then act on the window's views and check the started activity, clipboard, toast, web
 * view or widget host, and that the window closes itself after starting something. Controllers are
 * kept per class in services, so later requests reach the service that already holds earlier
 * windows.
 */
package com.welvivan.quickly.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welvivan.quickly.R;
import com.welvivan.quickly.launchers.BrowserWindowLauncher;
import com.welvivan.quickly.launchers.ContactWindowLauncher;
import com.welvivan.quickly.launchers.GridActivityLauncher;
import com.welvivan.quickly.launchers.NoteWindowLauncher;
import com.welvivan.quickly.launchers.StandOutWidgets;
import com.welvivan.quickly.stubs.PhoneContactsProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowsTest {
	Application app;
	/**
	 * One controller per window class, created on its first request. Reusing it lets a second
	 * window of a kind open in the service that holds the first, and lets a test destroy that
	 * service later.
	 */
	Map<Class<?>, ServiceController<?>> services = new HashMap<>();

	@Before
	public void setUp() {
		// The registry is static, so windows left by an earlier test would otherwise appear in
		// launch's before/after comparison and in the emptiness checks.
		StandOutWindow.windowRegistry.windows.clear();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	void idle() {
		// Runs the main-thread work posted or delayed within the next two seconds, so each
		// assertion sees the settled state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Runs the request last sent to cls's service there, as Android does (one service a class). */
	@SuppressWarnings("unchecked")
	<T extends StandOutWindow> T deliver(Class<T> cls) {
		// Takes the oldest queued service start off the queue, so each deliver handles exactly one
		// request, in the order the requests were sent.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), request.getComponent().getClassName());
		ServiceController<T> service = (ServiceController<T>) services.get(cls);
		// The first request creates the service with that intent; later ones only swap the intent
		// on the existing controller, so onCreate runs once per class.
		if (service == null) {
			services.put(cls, service = Robolectric.buildService(cls, request).create());
		} else {
			service.withIntent(request);
		}
		service.startCommand(0, 1);
		idle();
		return service.get();
	}

	/** Starts launcher as a notification shortcut does and returns the window it opened. */
	Window launch(Class<? extends Activity> launcher, Uri data, Class<? extends StandOutWindow> cls) {
		// Snapshot of the ids already open, so the one new id can be found by difference even when
		// windows of the class exist, as assertOnlyTouchedWindowShows needs.
		Set<?> before = new HashSet<>(StandOutWindow.windowRegistry.idsOf(cls));
		// A launcher must finish during onCreate: it opens nothing itself and only sends the
		// service request that deliver then runs.
		assertTrue(Robolectric.buildActivity(launcher, new Intent(app, launcher).setData(data))
				.create().get().isFinishing());
		deliver(cls);
		List<Object> ids = new ArrayList<>(StandOutWindow.windowRegistry.idsOf(cls));
		ids.removeAll(before);
		// Exactly one new id, so a launch that opened no window or two fails here.
		assertEquals(1, ids.size());
		return StandOutWindow.windowRegistry.get((Integer) ids.get(0), cls);
	}

	void assertStartedAndDismissed(Window window, Class<?> cls, String action, String data) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals(data, started.getDataString());
		// Idling first lets any posted close work run before the registry is checked. The empty
		// check also needs no other window of cls to be open at this point.
		idle();
		assertTrue(StandOutWindow.windowRegistry.idsOf(cls).isEmpty());
		assertEquals(Window.VISIBILITY_GONE, window.visibility);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Of two windows of a kind, only the one last touched shows its viewId; a touch outside ends it. */
	void assertOnlyTouchedWindowShows(Class<? extends Activity> launcher, Class<? extends StandOutWindow> cls, int viewId) {
		Window first = launch(launcher, null, cls);
		Window second = launch(launcher, null, cls);
		// Both windows are tapped, so the second is the one touched last; only it may show viewId,
		// and the first's copy must be GONE.
		tap(first, R.id.title);
		tap(second, R.id.title);
		assertEquals(View.GONE, first.findViewById(viewId).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(viewId).getVisibility());
		second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
	}

	@Test
	public void launcherGridListsLaunchableAppsByLabelAndTapStartsOneAndCloses() throws Exception {
		// Three fake apps, each with a MAIN/LAUNCHER filter so the package manager reports them as
		// launchable; the labels are added out of order so the sort check means something.
		for (String label : new String[] { "Zebra", "Alpha", "Mango" }) {
			ComponentName app1 = new ComponentName("org.test." + label.toLowerCase(), "org.test.Main");
			ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(app1);
			info.nonLocalizedLabel = label;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(app1, filter);
		}
		Window window = launch(GridActivityLauncher.class, null, LauncherWindow.class);
		assertEquals("Quickly Launcher", text(window, R.id.title));
		GridView grid = (GridView) window.findViewById(R.id.grid_view);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			labels.add(text(grid.getChildAt(i), R.id.text));
		}
		// containsAll rather than equality, since the grid may list other launchable activities as
		// well.
		assertTrue(labels.containsAll(Arrays.asList("Alpha", "Mango", "Zebra")));
		List<String> sorted = new ArrayList<>(labels);
		// The shown order must equal its own case-insensitive sort; for the added apps that is
		// Alpha, Mango, Zebra.
		Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, labels);

		int mango = labels.indexOf("Mango");
		// The position and the id passed are both the row index.
		grid.performItemClick(grid.getChildAt(mango), mango, mango);
		// Peek leaves the intent queued, so assertStartedAndDismissed can still take it and check
		// its action.
		Intent started = shadowOf(app).peekNextStartedActivity();
		// The started intent names the chosen app's exact component and carries only the launcher
		// category.
		assertEquals(new ComponentName("org.test.mango", "org.test.Main"), started.getComponent());
		assertEquals(Collections.singleton(Intent.CATEGORY_LAUNCHER), started.getCategories());
		assertStartedAndDismissed(window, LauncherWindow.class, Intent.ACTION_MAIN, null);
		assertOnlyTouchedWindowShows(GridActivityLauncher.class, LauncherWindow.class, R.id.grid_view);
	}

	@Test
	public void contactsListByNameRowOpensContactCallDialsSmsTexts() {
		// Phone rows come from the in-memory stub provider registered under the contacts
		// authority.
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		long[] ids = new long[2];
		String[][] rows = { { "Zoe Park", "555-0102" }, { "Adam Lee", "(555) 010-1234" } };
		for (int i = 0; i < rows.length; i++) {
			ContentValues values = new ContentValues();
			values.put(Phone.DISPLAY_NAME, rows[i][0]);
			values.put(Phone.NUMBER, rows[i][1]);
			// ids[0] is Zoe Park's row id and ids[1] is Adam Lee's, in insertion order.
			ids[i] = ContentUris.parseId(app.getContentResolver().insert(Phone.CONTENT_URI, values));
		}
		Window window = launch(ContactWindowLauncher.class, null, ContactWindow.class);
		ListView list = (ListView) window.findViewById(R.id.contact_listview);
		// Rows are sorted by name, so Adam Lee, inserted second, is row 0 and Zoe Park is row 1.
		assertEquals(2, list.getChildCount());
		assertEquals("Adam Lee", text(list.getChildAt(0), R.id.displaynameextended));
		assertEquals("Zoe Park", text(list.getChildAt(1), R.id.displaynameextended));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Tapping row 1, Zoe Park, views the contact whose id is her inserted row id ids[0].
		assertStartedAndDismissed(window, ContactWindow.class, Intent.ACTION_VIEW,
				ContactsContract.Contacts.CONTENT_URI + "/" + ids[0]);

		// Each action closes its window, so a fresh one is launched for every case.
		window = launch(ContactWindowLauncher.class, null, ContactWindow.class);
		list = (ListView) window.findViewById(R.id.contact_listview);
		list.getChildAt(0).findViewById(R.id.call).performClick();
		// Calling dials the digits only: (555) 010-1234 on row 0 becomes tel:5550101234.
		assertStartedAndDismissed(window, ContactWindow.class, Intent.ACTION_DIAL, "tel:5550101234");

		window = launch(ContactWindowLauncher.class, null, ContactWindow.class);
		list = (ListView) window.findViewById(R.id.contact_listview);
		list.getChildAt(1).findViewById(R.id.message).performClick();
		// Texting also strips the number to digits: 555-0102 becomes sms:5550102.
		assertStartedAndDismissed(window, ContactWindow.class, Intent.ACTION_VIEW, "sms:5550102");
		assertOnlyTouchedWindowShows(ContactWindowLauncher.class, ContactWindow.class, R.id.contact_listview);
	}

	/** A user's tap on view viewId of window: the touch reaches the window first, then the click. */
	void tap(Window window, int viewId) {
		long now = SystemClock.uptimeMillis();
		// The ACTION_DOWN goes through the window first, which is what makes it the focused one,
		// before the click reaches the view; performClick alone dispatches no touch.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		window.findViewById(viewId).performClick();
	}

	@Test
	public void eachNoteWindowCopiesItsOwnTextAndShowsItsOwnEditorWhenTouched() {
		Window first = launch(NoteWindowLauncher.class, null, NoteWindow.class);
		Window second = launch(NoteWindowLauncher.class, null, NoteWindow.class);
		ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
		((EditText) first.findViewById(R.id.editor)).setText("Fahrrad Schloss 4711");
		// Second's editor was never filled, so its copy button puts nothing on the clipboard and
		// shows no toast.
		tap(second, R.id.clipboard);
		assertFalse(clipboard.hasPrimaryClip());
		assertEquals(0, ShadowToast.shownToastCount());

		((EditText) second.findViewById(R.id.editor)).setText("Rückruf Zahnarzt");
		// Copying reads the tapped window's own editor, not the one edited last.
		tap(first, R.id.clipboard);
		assertEquals("Fahrrad Schloss 4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
		// The tapped window's editor shows while the other window's editor is hidden.
		assertEquals(View.VISIBLE, first.findViewById(R.id.editor).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.editor).getVisibility());
		tap(second, R.id.clipboard);
		assertEquals("Rückruf Zahnarzt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.editor).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.editor).getVisibility());
		// A touch elsewhere gives the focus back.
		second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertEquals(View.GONE, second.findViewById(R.id.editor).getVisibility());
	}

	@Test
	public void browserLoadsTypedAddressRefusesBadOneNavigatesOpensWindowAndShowsPageIcon() {
		Window window = launch(BrowserWindowLauncher.class, null, BrowserWindow.class);
		EditText address = (EditText) window.findViewById(R.id.browseredit);
		WebView webView = (WebView) window.findViewById(R.id.web_view);
		address.setText("example.org");
		assertTrue(address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		// The WebView gets "http://example.org" and itself requests it as http://example.org/.
		assertEquals("http://example.org", shadowOf(webView).getLastLoadedUrl());
		address.setText("foo://bar");
		address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("foo://bar is not a valid URL.", ShadowToast.getTextOfLatestToast());
		assertEquals("http://example.org", shadowOf(webView).getLastLoadedUrl());

		// Two history entries let back land on the first one, leaving /next to go forward to.
		shadowOf(webView).pushEntryToHistory("http://example.org/");
		shadowOf(webView).pushEntryToHistory("http://example.org/next");
		window.findViewById(R.id.back).performClick();
		assertEquals("http://example.org/", webView.getUrl());
		window.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		window.findViewById(R.id.menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		PopupMenu.OnMenuItemClickListener items = shadowOf(menu).getOnMenuItemClickListener();
		// Menu items are looked up by id: 1 moves forward to /next. The listener taken once from
		// this popup serves both item clicks.
		items.onMenuItemClick(menu.getMenu().findItem(1));
		assertEquals("http://example.org/next", webView.getUrl());

		// Item 0 asks for another browser window; its queued request is run by deliver on the same
		// service, giving two windows.
		items.onMenuItemClick(menu.getMenu().findItem(0));
		deliver(BrowserWindow.class);
		assertEquals(2, StandOutWindow.windowRegistry.sizeOf(BrowserWindow.class));

		// A received page icon replaces the window icon with a layered drawable.
		shadowOf(webView).getWebChromeClient().onReceivedIcon(webView,
				Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		ImageView icon = (ImageView) window.findViewById(R.id.window_icon);
		assertTrue(icon.getDrawable() instanceof LayerDrawable);

		// A page that asks for the device location is refused.
		boolean[] granted = {true};
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.org",
				(origin, allow, retain) -> granted[0] = allow);
		assertFalse(granted[0]);
	}

	@Test
	public void widgetWindowHostsTheBoundWidgetUnderItsLabel() {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, "com.welvivan.quickly.ClockWidget");
		info.label = "Clock";
		info.icon = R.drawable.ic_widgets;
		info.initialLayout = R.layout.host;
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// The provider is installed and widget id 7 is bound to it, so the window can host widget
		// 7.
		shadowOf(widgets).addInstalledProvider(info);
		shadowOf(widgets).bindAppWidgetId(7, info.provider);

		// The widget id reaches the launcher as the intent's data URI, "7".
		Window window = launch(StandOutWidgets.class, Uri.parse("7"), WidgetWindow.class);
		assertEquals("Clock", text(window, R.id.title));
		ViewGroup host = (ViewGroup) window.findViewById(R.id.widgethost);
		AppWidgetHostView widget = (AppWidgetHostView) host.getChildAt(0);
		assertEquals(7, widget.getAppWidgetId());
		assertEquals(info.provider, widget.getAppWidgetInfo().provider);

		// The AppWidgetHost is found as the tag of the widget host's parent view.
		AppWidgetHost widgetHost = (AppWidgetHost) ((View) host.getParent()).getTag();
		assertTrue(shadowOf(widgetHost).isListening());
		// Destroying the service, kept in services by deliver, must stop the host listening.
		services.get(WidgetWindow.class).destroy();
		assertFalse(shadowOf(widgetHost).isListening());
	}

	@Test
	public void launcherStartedToConfigureASlotReturnsItsOwnComponentAndOpensNothing() {
		// Given an extra in its intent, the launcher only answers with a result and opens no
		// window.
		Activity activity = Robolectric.buildActivity(BrowserWindowLauncher.class,
				new Intent(app, BrowserWindowLauncher.class).putExtra("something", 1)).create().get();
		assertTrue(activity.isFinishing());
		// The result is a plain MAIN/LAUNCHER intent naming the launcher itself, with no extras
		// carried over from the request.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(new ComponentName(app, BrowserWindowLauncher.class), result.getComponent());
		assertEquals(Intent.ACTION_MAIN, result.getAction());
		assertEquals(Collections.singleton(Intent.CATEGORY_LAUNCHER), result.getCategories());
		assertNull(result.getExtras());
		// No service start was queued, so no window was requested.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
