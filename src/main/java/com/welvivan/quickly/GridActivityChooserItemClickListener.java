/*
 * Reads the ResolveInfo at the clicked position and turns its package and activity class into an
 * explicit component intent.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped app as an explicit MAIN/LAUNCHER intent and closes the chooser.
 */
class GridActivityChooserItemClickListener implements AdapterView.OnItemClickListener {

	final GridActivityChooser chooser;

	GridActivityChooserItemClickListener(GridActivityChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityInfo activityInfo = ((ResolveInfo) parent.getItemAtPosition(position)).activityInfo;
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component is built from the application's package name plus the activity class name,
		// which are the two parts ComponentName needs.
		i.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
		// setResult comes before finish so the caller receives this intent.
		chooser.setResult(Activity.RESULT_OK, i);
		chooser.finish();
	}
}
