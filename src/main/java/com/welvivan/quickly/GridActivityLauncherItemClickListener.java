/*
 * Launches the app behind a tapped grid cell. The cell's icon is tinted as press feedback, and an
 * explicit MAIN/LAUNCHER intent is built from the cell's ResolveInfo. The intent starts in a new
 * task, and the full-screen grid is then closed.
 */
package com.welvivan.quickly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class GridActivityLauncherItemClickListener implements AdapterView.OnItemClickListener {

    final GridActivityLauncherFullScreen screen;

    GridActivityLauncherItemClickListener(GridActivityLauncherFullScreen screen) {
        this.screen = screen;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((ImageView) view.findViewById(R.id.image)).setColorFilter(GridActivityLauncherFullScreen.pressedColorFilter);
        ActivityInfo activityinfo = ((ResolveInfo)parent.getItemAtPosition(position)).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(activityinfo.applicationInfo.packageName, activityinfo.name);
        // NEW_TASK lets the activity start outside this screen's task. REORDER_TO_FRONT brings an
        // existing instance forward instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        screen.startActivity(intent);
        screen.finish();

    }
}
