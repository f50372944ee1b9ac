/*
 * Launches the app behind a tapped grid cell. It grays the cell's icon with the window's shared
 * grayFilter, builds a launcher intent from the ResolveInfo at that position, starts it through
 * the window and then dismisses the window.
 */
package com.welvivan.quickly.windows;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.welvivan.quickly.R;

class AppItemClickListener implements OnItemClickListener {
	final LauncherWindow window;
	
	AppItemClickListener(LauncherWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView imageview = (ImageView) view.findViewById(R.id.image);
		// The gray stays on this view until AppGridAdapter binds the cell again and clears the
		// filter.
		imageview.setColorFilter(LauncherWindow.grayFilter);
		ActivityInfo info = ((ResolveInfo) parent.getItemAtPosition(position)).activityInfo;
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(info.applicationInfo.packageName, info.name);
        // REORDER_TO_FRONT brings an already running instance of the activity forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        window.startActivity(intent);
        window.dismissWindow();
	}

}
