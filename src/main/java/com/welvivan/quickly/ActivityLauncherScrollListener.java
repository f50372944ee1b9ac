/*
 * Keeps a reference to ActivityLauncher, but both scroll callbacks have empty bodies, so scrolling
 * the list runs nothing here.
 */
package com.welvivan.quickly;

import android.widget.AbsListView;

class ActivityLauncherScrollListener implements AbsListView.OnScrollListener {

    final ActivityLauncher launcher;

    ActivityLauncherScrollListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
