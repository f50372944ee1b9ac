package com.welvivan.quickly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ActivityLauncherItemClickListener implements android.widget.AdapterView.OnItemClickListener {


    final ActivityLauncher launcher;

    ActivityLauncherItemClickListener(ActivityLauncher activitylauncher) {
        launcher = activitylauncher;
    }

    public void onItemClick(AdapterView v, View view, int position, long id) {
        ActivityInfo activityinfo = ((ResolveInfo)v.getItemAtPosition(position)).activityInfo;
        Intent intent;
        (intent = new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(activityinfo.applicationInfo.packageName, activityinfo.name);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(0x10020000);
        launcher.startActivity(intent);
        // Finishing right after the launch takes this launcher off the back stack.
        launcher.finish();
        Log.i("Quickly", (new StringBuilder()).append("Position: ").append(position).toString());
        launcher.finish();
    }
}
