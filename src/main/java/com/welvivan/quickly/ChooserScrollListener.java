/*
 * Records on the owning chooser whether the list last moved up or down. At each scroll-state
 * change it compares the list's first visible position with chooser.lastFirstVisiblePosition, sets
 * chooser.scrollingUp, and then stores the new position for the next comparison.
 */
package com.welvivan.quickly;

import android.widget.AbsListView;
import android.widget.ListView;

class ChooserScrollListener implements AbsListView.OnScrollListener {
	
	final ListView listView;
	final ActivityChooser chooser;
	
	 ChooserScrollListener(ActivityChooser chooser, ListView listView) {
		 this.chooser = chooser;
		 this.listView = listView;
		
	}
	
	/**
	 * Left empty: direction is judged only when the scroll state changes, not on every scroll
	 * frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	// Tracks the scroll direction from the change of the first visible position
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 final int currentScrollPos = listView.getFirstVisiblePosition();
	        // Events from any other list are ignored. An unchanged position keeps the previous
	        // scrollingUp value but still refreshes the stored position.
	        if (view.getId() == listView.getId()) {
	            // Example: stored position 4 and now 7 means rows moved toward the end, so
	            // scrollingUp becomes false; from 7 back to 2 it becomes true.
	            if (currentScrollPos > chooser.lastFirstVisiblePosition) {
	                chooser.scrollingUp = false;
	            } else if (currentScrollPos < chooser.lastFirstVisiblePosition) {
	                chooser.scrollingUp = true;
	            }

	            chooser.lastFirstVisiblePosition = currentScrollPos;
	        }
	}

}
