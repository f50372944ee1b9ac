/*
 * Tests the floating-window framework through NoteWindow. setUp sends one show request and builds
 * its service, and open replays that same request, so each call adds one window, found by
 * comparing the service's ids before and after. Windows are driven by raw touch events dispatched
 * to the window and by clicks on its controls. They are then checked through the window manager's
 * view list, the bounds array {x, y, width, height}, layout flags, saved preferences and the
 * registry. The static registry and focusedOwner are reset before each test, so state does not
 * carry over.
 */
package wei.mark.standout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivan.quickly.windows.NoteWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class StandOutWindowTest {
	Application app;
	ServiceController<NoteWindow> controller;
	NoteWindow service;

	@Before
	public void setUp() {
		StandOutWindow.windowRegistry.windows.clear();
		StandOutWindow.focusedOwner = null;
		app = RuntimeEnvironment.getApplication();
		NoteWindow.show(app);
		controller = Robolectric.buildService(NoteWindow.class,
				shadowOf(app).getNextStartedService()).create();
		service = controller.get();
	}

	/** Runs NoteWindow.show's request once more: a new window. */
	Window open() {
		List<Integer> before = new ArrayList<>(service.getWindowIds());
		controller.startCommand(0, 1);
		idle();
		List<Integer> ids = new ArrayList<>(service.getWindowIds());
		ids.removeAll(before);
		assertEquals(1, ids.size());
		return StandOutWindow.windowRegistry.get(ids.get(0), NoteWindow.class);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	List<View> views() {
		return ((ShadowWindowManagerImpl) Shadow.extract(
				app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	static int[] bounds(Window window) {
		return StandOutWindow.bounds(window);
	}

	/** A finger on view of window, moved by dx, dy and lifted; the window sees it first. */
	void drag(Window window, View view, int dx, int dy) {
		int[] at = new int[2];
		// Touches 2 px inside the view's top-left corner so they land on it, then moves and lifts
		// at that point shifted by dx, dy.
		view.getLocationInWindow(at);
		touch(window, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
		touch(window, MotionEvent.ACTION_MOVE, at[0] + 2 + dx, at[1] + 2 + dy);
		touch(window, MotionEvent.ACTION_UP, at[0] + 2 + dx, at[1] + 2 + dy);
		idle();
	}

	static void touch(Window window, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void click(Window window, int viewId) {
		window.findViewById(viewId).performClick();
		idle();
	}

	int dp(int dp) {
		// Converted by the service, so the expected hidden width dp(72) matches the device
		// density.
		return ((StandOutWindow) service).dp(dp);
	}

	@Test
	public void opensTwoHidesAndRestoresOneClosesOneFromItsDropDown() {
		Window first = open();
		Window second = open();
		// Windows reach the window manager in the order they were opened.
		assertEquals(Arrays.asList(first, second), views());
		assertEquals("Quickly Note", ((TextView) first.findViewById(id.title)).getText().toString());
		int[] shown = bounds(second);

		click(second, id.hide);
		assertTrue(second.data.getBoolean("isHidden"));
		// Hiding shrinks both the stored bounds width and the view itself to 72 dp and collapses
		// the body.
		assertEquals(dp(72), bounds(second)[2]);
		assertEquals(dp(72), second.getWidth());
		assertEquals(View.GONE, second.findViewById(id.body).getVisibility());
		// Tapping the icon of a hidden window restores it with an animation set; after idling, the
		// bounds equal exactly those held before hiding.
		second.findViewById(id.window_icon).performClick();
		assertTrue(second.getChildAt(0).getAnimation() instanceof AnimationSet);
		idle();
		assertFalse(second.data.getBoolean("isHidden"));
		assertTrue(Arrays.equals(shown, bounds(second)));
		assertEquals(View.VISIBLE, second.findViewById(id.body).getVisibility());

		// Read before closing, to compare with the width that close saves.
		int width = first.getWidth();
		click(first, id.window_icon);
		ViewGroup list = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		List<String> actions = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			actions.add(((TextView) list.getChildAt(i).findViewById(id.description)).getText().toString());
		}
		// The icon's drop-down lists the three actions in this order, so child 2 is Close.
		assertEquals(Arrays.asList("Hide", "Maximize", "Close"), actions);
		list.getChildAt(2).performClick();
		idle();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(Arrays.asList(second), views());
		// The first window opened got id 1.
		assertFalse(StandOutWindow.windowRegistry.contains(1, NoteWindow.class));
		assertEquals(Window.VISIBILITY_GONE, first.visibility);
		// Closing stored the window's width in the NoteWindow preferences.
		assertEquals(width, app.getSharedPreferences("NoteWindow", 0).getInt("Width", 0));
	}

	@Test
	public void titleBarMovesCornerResizesMaximizeFillsTheScreenAndGivesBack() {
		Window window = open();
		int[] start = bounds(window);
		drag(window, window.findViewById(id.title), 30, 40);
		// A title drag moves the origin by the drag; a corner drag changes the size by dx, dy,
		// here 50 narrower and 20 taller.
		assertEquals(start[0] + 30, bounds(window)[0]);
		assertEquals(start[1] + 40, bounds(window)[1]);
		drag(window, window.findViewById(id.corner), -50, 20);
		assertEquals(start[2] - 50, window.getWidth());
		assertEquals(start[3] + 20, window.getHeight());

		int[] before = bounds(window);
		// The first maximize fills the display from 0,0; the second returns to the bounds held
		// just before it.
		click(window, id.maximize);
		DisplayMetrics screen = app.getResources().getDisplayMetrics();
		assertTrue(Arrays.equals(new int[] { 0, 0, screen.widthPixels, screen.heightPixels },
				bounds(window)));
		click(window, id.maximize);
		assertTrue(Arrays.equals(before, bounds(window)));
	}

	@Test
	public void idsAreUniqueWithinTheClass() {
		Window first = open();
		open();
		// With ids 1 and 2 in use the next id is 3; once 1 is closed, the freed 1 comes back
		// before 3.
		assertEquals(3, service.getUniqueId());
		click(first, id.close);
		assertFalse(service.isExistingId(1));
		assertEquals(1, service.getUniqueId());
		service.show(1);
		// Showing an id with no window opens one with a fade on its content.
		assertTrue(StandOutWindow.windowRegistry.get(1, NoteWindow.class).getChildAt(0).getAnimation() instanceof AlphaAnimation);
	}

	@Test
	public void touchMovesFocusAndDismissWindowClosesTheFocusedOne() {
		Window first = open();
		Window second = open();
		// Each ACTION_DOWN gives focus to the touched window and takes it from the other;
		// ACTION_OUTSIDE drops it.
		touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		assertFocused(first, true);
		assertFocused(second, false);
		touch(second, MotionEvent.ACTION_DOWN, 5, 5);
		assertFocused(first, false);
		assertFocused(second, true);
		touch(second, MotionEvent.ACTION_OUTSIDE, 0, 0);
		assertFocused(second, false);

		touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		// dismissWindow closes the focused window first. A second call with no touch in between
		// closes the remaining one, and once none are left the service stops itself and leaves the
		// foreground.
		service.dismissWindow();
		idle();
		assertEquals(Arrays.asList(second), views());
		service.dismissWindow();
		idle();
		assertTrue(views().isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf() && shadowOf(service).isForegroundStopped());
	}

	static void assertFocused(Window window, boolean focused) {
		// Focus shows in two places: FLAG_NOT_FOCUSABLE is clear only on the focused window, and
		// its border is drawn from border_focused rather than border.
		int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
		assertEquals(focused, (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0);
		assertEquals(focused ? drawable.border_focused : drawable.border, shadowOf(
				window.findViewById(id.windowborder).getBackground()).getCreatedFromResId());
	}

	@Test
	public void hiddenWindowSizeIsNotSaved() {
		Window window = open();
		click(window, id.hide);
		click(window, id.close);
		assertTrue(views().isEmpty());
		// Closing while hidden writes no width at all, so the 72 dp hidden width is not stored as
		// the window's size.
		assertFalse(app.getSharedPreferences("NoteWindow", 0).contains("Width"));
	}
}
