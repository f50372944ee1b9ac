package wei.mark.standout;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Set;

import wei.mark.standout.ui.Window;

/**
 * A service that shows floating windows over other apps. Each window has an id, unique within its
 * class, and the title bar, corner and border of layout system_window_decorators around the content
 * that the subclass builds.
 */
public abstract class StandOutWindow extends Service {
	/** Title bar drags the window. */
	public static final int FLAG_WINDOW_MOVE = 1;
	/** Corner resizes the window. */
	public static final int FLAG_WINDOW_RESIZE = 1 << 1;
	/** Hide button: the window shrinks to its icon. */
	public static final int FLAG_WINDOW_HIDE = 1 << 2;
	/** Maximize button: the window fills the screen and back. */
	public static final int FLAG_WINDOW_MAXIMIZE = 1 << 3;
	/** Close button. */
	public static final int FLAG_WINDOW_CLOSE = 1 << 4;
	/** Touching the window focuses it (keyboard input, focused border). */
	public static final int FLAG_WINDOW_FOCUS = 1 << 5;
	/** The window icon opens a drop-down of the window's actions. */
	public static final int FLAG_WINDOW_POPUP = 1 << 6;

	static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
	static final String EXTRA_ID = "id";
	static final String EXTRA_REQUEST_CODE = "requestCode";
	static final String EXTRA_DATA = "data";
	static final String EXTRA_FROM_CLASS = "fromCls";
	static final String EXTRA_FROM_ID = "fromId";
	/** Width and height, in dp, of a window shrunk to its icon. */
	static final int HIDDEN_SIZE_DP = 72;

	/** Every window of every class. */
	public static final WindowRegistry windowRegistry = new WindowRegistry();
	/** The window that has focus, of any class: its service and id, or no service. */
	static StandOutWindow focusedOwner;
	static int focusedId;

	WindowManager windowManager;
	int lastShownId = Integer.MIN_VALUE;

	/** Size and place of a window; x or y Integer.MIN_VALUE asks for a default place. */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int w, int h, int x, int y) {
			// An overlay that takes no keys until it is focused, and watches touches outside it
			// so it can give focus back.
			super(w, h, TYPE_PHONE, FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
					| FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
			this.x = x;
			this.y = y;
			gravity = Gravity.TOP | Gravity.LEFT;
			setTitle("StandOutWindow " + id);
		}
	}

	/**
	 * Starts toCls's service with a request; there onReceiveData(toId, requestCode, data, fromCls,
	 * fromId) gets it.
	 */
	public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId,
			int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA)
				.putExtra(EXTRA_ID, toId).putExtra(EXTRA_REQUEST_CODE, requestCode)
				.putExtra(EXTRA_DATA, data).putExtra(EXTRA_FROM_CLASS, fromCls)
				.putExtra(EXTRA_FROM_ID, fromId));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_SEND_DATA.equals(intent.getAction())) {
			onReceiveData(intent.getIntExtra(EXTRA_ID, 0), intent.getIntExtra(EXTRA_REQUEST_CODE, 0),
					intent.getBundleExtra(EXTRA_DATA),
					(Class<? extends StandOutWindow>) intent.getSerializableExtra(EXTRA_FROM_CLASS),
					intent.getIntExtra(EXTRA_FROM_ID, 0));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Windows still open go with their service.
		for (int windowId : getWindowIds()) {
			new RemoveViewAnimationListener(this, windowRegistry.get(windowId, getClass()), windowId)
					.onAnimationEnd(null);
		}
		if (focusedOwner == this) {
			focusedOwner = null;
		}
		super.onDestroy();
	}

	/** Small icon naming the service in its notification. */
	public int getIcon() {
		return getApplicationInfo().icon;
	}

	/** Name of the service in its notification. */
	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	/** Theme the decorations are inflated in. */
	public int getThemeStyle() {
		return android.R.style.Theme_Light;
	}

	/** The FLAG_WINDOW_* behaviours window id has; by default all of them. */
	public int getWindowFlags(int id) {
		return FLAG_WINDOW_MOVE | FLAG_WINDOW_RESIZE | FLAG_WINDOW_HIDE | FLAG_WINDOW_MAXIMIZE
				| FLAG_WINDOW_CLOSE | FLAG_WINDOW_FOCUS | FLAG_WINDOW_POPUP;
	}

	/** A request sent with sendData. */
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
	}

	/** Builds window id's content in frame. */
	public abstract void onCreateContent(int id, FrameLayout frame);

	/** Size and place of window id when it is shown. */
	public abstract StandOutLayoutParams createLayoutParams(int id, Window window);

	/** Called once window id is on screen; by default titles it with the app name and icon. */
	public boolean onShow(int id, Window window) {
		setTitle(id, getAppName());
		setIcon(id, getIcon());
		return false;
	}

	/** Called after window id gained (focus true) or lost focus. */
	public boolean onFocusChange(int id, Window window, boolean focus) {
		return false;
	}

	/** Window id gains focus; return true to keep its border and keyboard state as they are. */
	public boolean onFocus(int id, Window window) {
		return false;
	}

	/** Window id loses focus; return true to keep its border and keyboard state as they are. */
	public boolean onBlur(int id, Window window) {
		return false;
	}

	public Animation createShowAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	public Animation createHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
	}

	/**
	 * Called before window id is closed; by default keeps its size under "Width" and "Height" in
	 * the preferences getPreferencesName(id), unless it is hidden.
	 */
	public boolean saveWindowSize(int id, Window window) {
		if (!window.data.getBoolean("isHidden")) {
			getSharedPreferences(getPreferencesName(id), MODE_PRIVATE).edit()
					.putInt("Width", window.getWidth()).putInt("Height", window.getHeight()).commit();
		}
		return false;
	}

	/** Name of the preferences that keep window id's size. */
	public String getPreferencesName(int id) {
		return getClass().getSimpleName() + id;
	}

	/** An id that no window of this class holds. */
	public int getUniqueId() {
		int windowId = 1;
		while (isExistingId(windowId)) {
			windowId++;
		}
		return windowId;
	}

	public boolean isExistingId(int id) {
		return windowRegistry.contains(id, getClass());
	}

	@SuppressWarnings("unchecked")
	public Set<Integer> getWindowIds() {
		return windowRegistry.idsOf(getClass());
	}

	public void setTitle(int windowId, String text) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window != null) {
			((TextView) window.findViewById(id.title)).setText(text);
		}
	}

	public void setIcon(int windowId, int drawableRes) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window != null) {
			((ImageView) window.findViewById(id.window_icon)).setImageResource(drawableRes);
		}
	}

	public void setIcon(int windowId, Drawable drawable) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window != null) {
			((ImageView) window.findViewById(id.window_icon)).setImageDrawable(drawable);
		}
	}

	/** The show animation, or one that changes nothing when the window has none. */
	Animation getShowAnimation(int id) {
		return orNone(createShowAnimation(id));
	}

	static Animation orNone(Animation animation) {
		return animation != null ? animation : new AlphaAnimation(1f, 1f);
	}

	/** Shows window windowId; one already shown comes back if hidden. */
	public final void show(int windowId) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window != null) {
			if (window.data.getBoolean("isHidden")) {
				restore(windowId, window);
			}
			return;
		}
		Context themed = new ContextThemeWrapper(this, getThemeStyle());
		WindowListener listener = new WindowListener(windowId);
		window = new Window(themed, listener);
		listener.window = window;
		LayoutInflater.from(themed).inflate(layout.system_window_decorators, window, true);
		onCreateContent(windowId, (FrameLayout) window.findViewById(id.content));

		StandOutLayoutParams params = createLayoutParams(windowId, window);
		// The default place is centred, each further window of this class a step down and right.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int step = windowRegistry.sizeOf(getClass()) * dp(24);
		if (params.x == Integer.MIN_VALUE) {
			params.x = Math.max(0, (metrics.widthPixels - params.width) / 2 + step);
		}
		if (params.y == Integer.MIN_VALUE) {
			params.y = Math.max(0, (metrics.heightPixels - params.height) / 2 + step);
		}

		int flags = getWindowFlags(windowId);
		if (FlagUtil.hasFlag(flags, FLAG_WINDOW_MOVE)) {
			window.findViewById(id.titlebar).setOnTouchListener(listener);
		}
		View corner = window.findViewById(id.corner);
		if (FlagUtil.hasFlag(flags, FLAG_WINDOW_RESIZE)) {
			corner.setOnTouchListener(listener);
		} else {
			corner.setVisibility(View.GONE);
		}
		int[] buttons = { id.hide, id.maximize, id.close };
		int[] buttonFlags = { FLAG_WINDOW_HIDE, FLAG_WINDOW_MAXIMIZE, FLAG_WINDOW_CLOSE };
		for (int i = 0; i < buttons.length; i++) {
			View button = window.findViewById(buttons[i]);
			button.setVisibility(FlagUtil.hasFlag(flags, buttonFlags[i]) ? View.VISIBLE : View.GONE);
			button.setOnClickListener(listener);
		}
		window.findViewById(id.window_icon).setOnClickListener(listener);

		windowManager.addView(window, params);
		window.visibility = Window.VISIBILITY_VISIBLE;
		// Asked before the window is registered, so that isExistingId(windowId) is still false.
		window.getChildAt(0).startAnimation(getShowAnimation(windowId));
		windowRegistry.add(windowId, getClass(), window);
		lastShownId = windowId;
		// A foreground service, named in its notification, while its windows are open.
		startForeground(getClass().getName().hashCode(), new Notification.Builder(this)
				.setSmallIcon(getIcon()).setContentTitle(getAppName()).build());
		onShow(windowId, window);
	}

	/** Closes this service's window that has focus, else the one shown last. */
	public void dismissWindow() {
		close(focusedOwner == this && isExistingId(focusedId) ? focusedId : lastShownId);
	}

	void close(final int windowId) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window == null || window.visibility == Window.VISIBILITY_TRANSITION) {
			return;
		}
		window.visibility = Window.VISIBILITY_TRANSITION;
		if (focusedOwner == this && focusedId == windowId) {
			focusedOwner = null;
		}
		saveWindowSize(windowId, window);
		animate(window, orNone(createHideAnimation(windowId)),
				new RemoveViewAnimationListener(this, window, windowId));
	}

	/** Shrinks the window to its icon, keeping its place and size for restore. */
	void hide(int windowId, Window window) {
		int[] bounds = bounds(window);
		window.data.putBoolean("isHidden", true);
		window.data.putIntArray("shownBounds", bounds);
		int size = dp(HIDDEN_SIZE_DP);
		animate(window, orNone(createHideAnimation(windowId)), new ViewAnimationListener(this,
				(FrameLayout) window.findViewById(id.body), window.findViewById(id.windowborder),
				(ImageView) window.findViewById(id.corner),
				(LinearLayout) window.findViewById(id.title).getParent(), windowId, window,
				bounds[0], bounds[1], size, size));
	}

	/** Brings a hidden window back at the place and size it had. */
	void restore(int windowId, Window window) {
		int[] bounds = window.data.getIntArray("shownBounds");
		window.data.putBoolean("isHidden", false);
		animate(window, getShowAnimation(windowId), new ShowAnimationListener(this, window,
				bounds[0], bounds[1], bounds[2], bounds[3], window.findViewById(id.windowborder),
				(ImageView) window.findViewById(id.corner),
				(ImageView) window.findViewById(id.window_icon),
				(LinearLayout) window.findViewById(id.title).getParent(),
				(FrameLayout) window.findViewById(id.body)));
	}

	/** Fills the screen with the window, or gives back the place and size it had before. */
	void toggleMaximize(Window window) {
		int[] before = window.data.getIntArray("unmaximizedBounds");
		if (before == null) {
			window.data.putIntArray("unmaximizedBounds", bounds(window));
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			window.edit().setPosition(0, 0).setSize(metrics.widthPixels, metrics.heightPixels).commit();
		} else {
			window.data.remove("unmaximizedBounds");
			window.edit().setPosition(before[0], before[1]).setSize(before[2], before[3]).commit();
		}
	}

	/** Moves focus to window windowId from the window that had it, of whatever class. */
	void focus(int windowId) {
		Window window = windowRegistry.get(windowId, getClass());
		if (window == null || !FlagUtil.hasFlag(getWindowFlags(windowId), FLAG_WINDOW_FOCUS)
				|| (focusedOwner == this && focusedId == windowId)) {
			return;
		}
		if (focusedOwner != null) {
			focusedOwner.unfocus(focusedId);
		}
		focusedOwner = this;
		focusedId = windowId;
		if (!onFocus(windowId, window)) {
			showFocus(window, true);
		}
		onFocusChange(windowId, window, true);
	}

	void unfocus(int windowId) {
		if (focusedOwner != this || focusedId != windowId) {
			return;
		}
		focusedOwner = null;
		Window window = windowRegistry.get(windowId, getClass());
		if (!onBlur(windowId, window)) {
			showFocus(window, false);
		}
		onFocusChange(windowId, window, false);
	}

	/** Border colour, and whether the window takes keys. */
	void showFocus(Window window, boolean focused) {
		window.findViewById(id.windowborder).setBackgroundResource(
				focused ? drawable.border_focused : drawable.border);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		if (focused) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		window.edit().commit();
	}

	static int[] bounds(Window window) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		return new int[] { params.x, params.y, params.width, params.height };
	}

	static void animate(Window window, Animation animation, AnimationListener listener) {
		animation.setAnimationListener(listener);
		window.getChildAt(0).startAnimation(animation);
	}

	int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Runs one window's title bar, corner, buttons and icon, and sees every touch on it. */
	class WindowListener implements View.OnClickListener, View.OnTouchListener {
		final int windowId;
		Window window;
		int touchX, touchY;
		int[] startBounds;

		WindowListener(int windowId) {
			this.windowId = windowId;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == window) {
				// Touching the window focuses it; touching elsewhere gives focus back.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					focus(windowId);
				} else if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
					unfocus(windowId);
					return true;
				}
				return false;
			}
			int dx = (int) event.getRawX() - touchX;
			int dy = (int) event.getRawY() - touchY;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchX = (int) event.getRawX();
				touchY = (int) event.getRawY();
				startBounds = bounds(window);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (v.getId() == id.corner) {
					int min = dp(HIDDEN_SIZE_DP);
					window.edit().setSize(Math.max(min, startBounds[2] + dx),
							Math.max(min, startBounds[3] + dy)).commit();
				} else {
					window.edit().setPosition(startBounds[0] + dx, startBounds[1] + dy).commit();
				}
				return true;
			default:
				return true;
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == id.hide) {
				hide(windowId, window);
			} else if (v.getId() == id.maximize) {
				toggleMaximize(window);
			} else if (v.getId() == id.close) {
				close(windowId);
			} else if (window.data.getBoolean("isHidden")) {
				restore(windowId, window);
			} else if (FlagUtil.hasFlag(getWindowFlags(windowId), FLAG_WINDOW_POPUP)) {
				showDropDown(v);
			}
		}

		/** The window's own actions, the ones its title bar offers, under its icon. */
		void showDropDown(View anchor) {
			LinearLayout list = new LinearLayout(anchor.getContext());
			list.setOrientation(LinearLayout.VERTICAL);
			PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			int flags = getWindowFlags(windowId);
			if (FlagUtil.hasFlag(flags, FLAG_WINDOW_HIDE)) {
				addItem(list, popup, drawable.hide, "Hide", id.hide);
			}
			if (FlagUtil.hasFlag(flags, FLAG_WINDOW_MAXIMIZE)) {
				addItem(list, popup, drawable.maximize, "Maximize", id.maximize);
			}
			if (FlagUtil.hasFlag(flags, FLAG_WINDOW_CLOSE)) {
				addItem(list, popup, drawable.close, "Close", id.close);
			}
			popup.showAsDropDown(anchor);
		}

		/** A row whose action is a click on the title bar button buttonId; its icon is item.id. */
		void addItem(LinearLayout list, PopupWindow popup, int icon, String title,
				final int buttonId) {
			PopupMenuItem item = new PopupMenuItem(StandOutWindow.this, icon, title, new Runnable() {
				@Override
				public void run() {
					onClick(window.findViewById(buttonId));
				}
			});
			View row = LayoutInflater.from(list.getContext()).inflate(layout.drop_down_list_item,
					list, false);
			((ImageView) row.findViewById(id.icon)).setImageResource(item.id);
			((TextView) row.findViewById(id.description)).setText(item.toString());
			row.setOnClickListener(new PopupItemClickListener(StandOutWindow.this, item, popup));
			list.addView(row);
		}
	}
}
