/*
 * Tracks the grid's scroll direction for the chooser. It hides the action bar while scrolling down
 * and shows it while scrolling up.
 */
package com.welvivan.quickly;

import android.app.ActionBar;
import android.widget.AbsListView;
import android.widget.GridView;

class GridActivityChooserScrollListener implements AbsListView.OnScrollListener
{

    final GridActivityChooser chooser;
    final GridView gridView;
    final ActionBar actionBar;

    GridActivityChooserScrollListener(GridActivityChooser chooser, GridView gridView, ActionBar actionBar)
    {
        this.chooser=chooser;
        this.gridView=gridView;
        this.actionBar=actionBar;
    }

    /**
     * Compares the first visible position with the chooser's stored value at each state change.
     * Going from 0 to 12 hides the bar and clears scrollingUp, going from 12 to 4 shows the bar
     * and sets the flag, and an equal position changes nothing. The position is stored each time.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        if (absListView.getId() == gridView.getId())
        {
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            if (firstVisiblePosition > chooser.previousFirstVisibleItem)
            {
                chooser.scrollingUp = false;
                actionBar.hide();
            } else
            if (firstVisiblePosition < chooser.previousFirstVisibleItem)
            {
                chooser.scrollingUp = true;
                actionBar.show();
            }
            chooser.previousFirstVisibleItem = firstVisiblePosition;
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
