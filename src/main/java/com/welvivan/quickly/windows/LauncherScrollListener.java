package com.welvivan.quickly.windows;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;

class LauncherScrollListener implements OnScrollListener {

	final LauncherWindow window;
	
	LauncherScrollListener(LauncherWindow window) {
		this.window = window;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView v, int s) {
		final GridView grid = window.gridView;
		// Only scrolls of the window's own grid update the direction state.
		if (v.getId() == grid.getId()) {
			final int currentFirstVisPos = grid.getFirstVisiblePosition();
			// Moving down the grid clears initialized and moving up sets it. An unchanged position
			// leaves it as it was.
			if (currentFirstVisPos > window.counter) {
				window.initialized = false;
			} else if (currentFirstVisPos < window.counter) {
				window.initialized = true;
			}
			window.counter = currentFirstVisPos;
		}
	}

}
