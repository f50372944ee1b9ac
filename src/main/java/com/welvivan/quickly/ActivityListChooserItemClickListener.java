package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

class ActivityListChooserItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ActivityListChooser chooser;

    ActivityListChooserItemClickListener(final ActivityListChooser initializer) {
        chooser = initializer;
    }

    /**
     * Returns the tapped activity to the caller as an explicit MAIN intent with result code -1,
     * then closes the chooser.
     */
    public void onItemClick(AdapterView v, View view, int position, long id) {
        ActivityInfo activityinfo;
        activityinfo = (ActivityInfo) v.getItemAtPosition(position);
        ComponentName componentname = new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name);
        Intent i = new Intent();
        i.addCategory("android.intent.category.DEFAULT");
        i.setAction("android.intent.action.MAIN");
        i.setComponent(componentname);
        chooser.setResult(-1, i);
        chooser.finish();
    }

}
