/*
 * Records the scroll direction of ContactWindow's list on the window. On each scroll-state change
 * it compares the list's first visible position with the one stored on the window, updates
 * window.scrollingUp and stores the new position.
 */
package com.welvivan.quickly.windows;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

class ContactScrollListener implements OnScrollListener {
	
	final ContactWindow window;

	ContactScrollListener(ContactWindow window) {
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
		final ListView list = window.listView;
		// The id check ignores events from any other list view that shares this listener.
		if (view.getId() == list.getId()) {
			final int currentFirstVisPos = list.getFirstVisiblePosition();
			// Moving down the list clears scrollingUp and moving up sets it. An unchanged position
			// leaves it as it was.
			if (currentFirstVisPos > window.previousFirstVisibleItem) {
				window.scrollingUp = false;
			} else if (currentFirstVisPos < window.previousFirstVisibleItem) {
				window.scrollingUp = true;
			}
			// Example: previous 10, now 4, so scrollingUp becomes true and 4 is kept for the next
			// comparison.
			window.previousFirstVisibleItem = currentFirstVisPos;
		}
	}

}
