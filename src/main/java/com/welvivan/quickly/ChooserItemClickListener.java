/*
 * Turns a tap on a chooser row into a result intent aimed at the tapped activity, returns it
 * through the chooser and finishes the chooser. The row's ResolveInfo supplies the package and
 * class. The chooser's sourceIntent decides the action, data and category: its extras, and then
 * its data string, pick one of four cases.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActivityChooser chooser;
	
	

	 ChooserItemClickListener(ActivityChooser chooser) {
		 this.chooser = chooser;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes the list adapter holds ResolveInfo items; any other item type would fail this
		// cast.
		ResolveInfo info = (ResolveInfo) parent
				.getItemAtPosition(position);
		ActivityInfo activityInfo = info.activityInfo;


		// Get the component of the selected item
		ComponentName name = new ComponentName(
				activityInfo.applicationInfo.packageName,
				activityInfo.name);
		Intent i = new Intent();

		// The chooser was opened from the contact chooser
		if (chooser.sourceIntent.hasExtra("fromContactChooser")) {
			i.setData(chooser.sourceIntent.getData());
			i.addCategory(Intent.CATEGORY_DEFAULT);

			// Contact data pointing to sms gets a SENDTO action
			if(chooser.sourceIntent.getDataString().contains("sms")) {
				i.setAction(Intent.ACTION_SENDTO);
			} else
				i.setAction(chooser.sourceIntent.getAction());
			Log.i("Quickly", "Data: " + chooser.sourceIntent.getData());
			// The chooser was opened from the navigation chooser
		} else if (chooser.sourceIntent.hasExtra("fromNavigationChooser")) {
			// The navigation case copies data and category but sets no action, so the result
			// carries a null action.
			i.setData(chooser.sourceIntent.getData());
			i.addCategory(Intent.CATEGORY_DEFAULT);


		} else if(chooser.sourceIntent.getDataString() != null && chooser.sourceIntent.getDataString().contains("http")) {
			// Both the null check and "http" are tested on the data string, so a source with no
			// data falls through to the launcher case below.
			Log.v("Quickly", "Contains http.");
			i.setAction(Intent.ACTION_VIEW);
			i.setData(chooser.sourceIntent.getData());
			i.addCategory(Intent.CATEGORY_DEFAULT);

		}
		else {
			// With no usable data, the tapped activity is started as a plain app entry point.
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setAction(Intent.ACTION_MAIN);
		}
		// Every branch ends here, so the result always names the tapped row's activity, whatever
		// action and data were chosen.
		i.setComponent(name);
		chooser.setResult(Activity.RESULT_OK, i);
		chooser.finish();
		

	}

}
