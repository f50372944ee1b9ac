/*
 * Records the scroll direction of LauncherWindow's grid on the window. On each scroll-state change
 * it compares the grid's first visible position with the stored one, updates window.scrollingUp
 * and stores the new position. AppGridAdapter reads that flag to choose which way new cells slide
 * in.
 */
package com.welvivan.quickly.windows;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;

class LauncherScrollListener implements OnScrollListener {

	final LauncherWindow window;
	
	LauncherScrollListener(LauncherWindow window) {
		this.window = window;
	}

	/**
	 * Left empty, so the direction changes only when the scroll state changes, not on every scroll
	 * frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		final GridView grid = window.gridView;
		// The id check ignores events from any other view that shares this listener.
		if (view.getId() == grid.getId()) {
			final int currentFirstVisPos = grid.getFirstVisiblePosition();
			// Moving down the grid clears scrollingUp and moving up sets it. An unchanged position
			// leaves it as it was.
			if (currentFirstVisPos > window.previousFirstVisibleItem) {
				window.scrollingUp = false;
			} else if (currentFirstVisPos < window.previousFirstVisibleItem) {
				window.scrollingUp = true;
			}
			// Example: previous 3, now 9, so scrollingUp becomes false and cells slide up from
			// below.
			window.previousFirstVisibleItem = currentFirstVisPos;
		}
	}

}
