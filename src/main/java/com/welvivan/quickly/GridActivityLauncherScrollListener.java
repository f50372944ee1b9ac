/*
 * Tracks the full-screen grid's scroll direction in the screen's shared fields. It hides the
 * action bar while scrolling down and shows it again while scrolling up.
 */
package com.welvivan.quickly;

import android.app.ActionBar;
import android.widget.AbsListView;
import android.widget.GridView;

class GridActivityLauncherScrollListener implements AbsListView.OnScrollListener
{

    final GridActivityLauncherFullScreen screen;
    final GridView gridView;
    final ActionBar actionBar;

    GridActivityLauncherScrollListener(GridActivityLauncherFullScreen screen, GridView gridView, ActionBar actionBar)
    {
        this.screen=screen;
        this.gridView=gridView;
        this.actionBar=actionBar;
    }

    /**
     * At each state change, the first visible position is compared with the one the screen stored.
     * Going from 0 to 12 hides the bar and clears scrollingUp, going from 12 to 4 shows it and
     * sets the flag, and an equal position changes nothing. The position is stored each time.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        if (absListView.getId() == gridView.getId())
        {
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            if (firstVisiblePosition > screen.previousFirstVisibleItem)
            {
                screen.scrollingUp = false;
                actionBar.hide();
            } else
            if (firstVisiblePosition < screen.previousFirstVisibleItem)
            {
                screen.scrollingUp = true;
                actionBar.show();
            }
            screen.previousFirstVisibleItem = firstVisiblePosition;
        }
    }

	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
