/*
 * Launches the tapped app activity. The ResolveInfo at the tapped position gives the package and
 * class name for an explicit MAIN/LAUNCHER intent, and the launcher activity is then finished.
 */
package com.welvivan.quickly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ActivityLauncherItemClickListener implements AdapterView.OnItemClickListener {


    final ActivityLauncher launcher;

    ActivityLauncherItemClickListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ActivityInfo activityinfo = ((ResolveInfo)parent.getItemAtPosition(position)).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(activityinfo.applicationInfo.packageName, activityinfo.name);
        // NEW_TASK starts the activity outside the launcher's task. REORDER_TO_FRONT brings a
        // running instance forward instead of adding another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        launcher.startActivity(intent);
        launcher.finish();
        Log.i("Quickly", "Position: " + position);
        launcher.finish();
    }
}
