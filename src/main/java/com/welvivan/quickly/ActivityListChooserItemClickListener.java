/*
 * Handles taps in the chooser list. The item at the tapped position is cast straight to
 * ActivityInfo, so the adapter must hold only ActivityInfo objects. The item's package and class
 * name become the ComponentName sent back through setResult. The caller receives that result once
 * the chooser finishes.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

class ActivityListChooserItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityListChooser chooser;

    ActivityListChooserItemClickListener(final ActivityListChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * Returns the tapped activity to the caller as an explicit MAIN intent with RESULT_OK,
     * then closes the chooser.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ActivityInfo activityinfo = (ActivityInfo) parent.getItemAtPosition(position);
        ComponentName componentname = new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name);
        Intent i = new Intent();
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setAction(Intent.ACTION_MAIN);
        i.setComponent(componentname);
        // setResult has to come before finish, because the result is delivered when the activity
        // finishes.
        chooser.setResult(Activity.RESULT_OK, i);
        chooser.finish();
    }

}
