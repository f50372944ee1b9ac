package com.welvivan.quickly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class GridActivityLauncherItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GridActivityLauncherFullScreen screen;

    GridActivityLauncherItemClickListener(GridActivityLauncherFullScreen g) {
        screen = g;
    }

    public void onItemClick(AdapterView v, View view1, int i, long l) {
        ((ImageView) view1.findViewById(R.id.image)).setColorFilter(GridActivityLauncherFullScreen.pressedColorFilter);
        ActivityInfo activityinfo = ((ResolveInfo)v.getItemAtPosition(i)).activityInfo;
        Intent intent;
        (intent = new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(activityinfo.applicationInfo.packageName, activityinfo.name);
        // setFlags replaces any flags already on the intent.
        intent.setFlags(0x10020000);
        screen.startActivity(intent);
        // Finishing after the launch takes this screen off the back stack.
        screen.finish();

    }
}
