/*
 * Records the list's scroll direction in the chooser's shared scrollingUp flag. The chooser's
 * adapter reads that flag to decide which way newly shown rows slide in.
 */
package com.welvivan.quickly;

import android.widget.AbsListView;
import android.widget.ListView;

class ActivityListChooserScrollListener implements AbsListView.OnScrollListener {

    final ActivityListChooser chooser;
    final ListView listView;

    ActivityListChooserScrollListener(ActivityListChooser chooser, ListView listView) {
        this.chooser = chooser;
        this.listView = listView;
    }

    /**
     * Runs only on scroll state changes, not for every scrolled pixel. Moving from first position
     * 3 to 7 sets scrollingUp false, 7 to 3 sets it true, and an equal position leaves the flag as
     * it was. The stored position is updated each time.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (absListView.getId() == listView.getId()) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition > chooser.previousFirstVisibleItem) {
                chooser.scrollingUp = false;
            } else
            if (firstVisiblePosition < chooser.previousFirstVisibleItem) {
                chooser.scrollingUp = true;
            }
            chooser.previousFirstVisibleItem = firstVisiblePosition;
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
