package com.welvivan.quickly;

import android.widget.AbsListView;

/**
 * Keeps a reference to the launcher but reacts to no scroll events.
 */
class ActivityLauncherScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ActivityLauncher launcher;

    ActivityLauncherScrollListener(ActivityLauncher activitylauncher) {
        launcher = activitylauncher;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
