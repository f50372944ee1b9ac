package wei.mark.standout.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * One floating window: its decorations are its only child, and it is the view that StandOutWindow
 * adds to the window manager.
 */
public class Window extends FrameLayout {
	/** States of {@link #visibility}: not on screen (never shown, or removed). */
	public static final int VISIBILITY_GONE = 0;
	/** On screen. */
	public static final int VISIBILITY_VISIBLE = 1;
	/** Closing: its hide animation runs and its removal follows. */
	public static final int VISIBILITY_TRANSITION = 2;

	public int visibility = VISIBILITY_GONE;
	/** The window's state, e.g. "isHidden" while it is shrunk to its icon. */
	public Bundle data = new Bundle();

	final OnTouchListener touchWatcher;
	final WindowManager windowManager;

	/**
	 * @param touchWatcher
	 *            sees every touch on the window before its views do; a touch it consumes goes no
	 *            further
	 */
	public Window(Context context, OnTouchListener touchWatcher) {
		super(context);
		this.touchWatcher = touchWatcher;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return touchWatcher.onTouch(this, event) || super.dispatchTouchEvent(event);
	}

	public Editor edit() {
		return new Editor();
	}

	/** Changes the window's place and size; commit() applies them. */
	public class Editor {
		final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();

		public Editor setPosition(int x, int y) {
			params.x = x;
			params.y = y;
			return this;
		}

		public Editor setSize(int width, int height) {
			params.width = width;
			params.height = height;
			return this;
		}

		public void commit() {
			// A window already removed has nothing to update.
			if (visibility != VISIBILITY_GONE) {
				windowManager.updateViewLayout(Window.this, params);
			}
		}
	}
}
