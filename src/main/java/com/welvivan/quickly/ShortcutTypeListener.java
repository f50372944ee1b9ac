/*
 * Routes a seven-item shortcut-type dialog. Items 0 and 1 start grid activities for a result
 * directly; items 2, 3, 5 and 6 hand off to further activity dialogs; item 4 starts the system
 * widget picker. Every path carries the caller's request code forward.
 */
package com.welvivan.quickly;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

class ShortcutTypeListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;
	
	ShortcutTypeListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent chooserIntent = new Intent(activity, GridActivityChooser.class);
			activity.startActivityForResult(chooserIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 1:
			Intent launcherIntent = new Intent(activity, GridActivityLauncherFullScreen.class);
			launcherIntent.putExtra("something", "something");
			// Caches the full-screen launcher's icon under the component-hash key; a missing icon
			// is skipped and the launch goes ahead.
			try {
				activity.bitmapCache.put(String.valueOf(launcherIntent.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(launcherIntent.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(launcherIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;
			
		case 2:
			activity.showContactDialog(requestCode);
			break;

		case 3:
			activity.showUrlDialog(requestCode);
			break;

		case 4:
			// Allocates a widget id from the activity's host before picking. The id travels in the
			// pick intent, so the picker's result refers to that id.
			int appWidgetId = activity.appWidgetHost.allocateAppWidgetId();
			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			activity.startActivityForResult(pickIntent, requestCode);
			break;
			
		case 5:
			activity.showFloatingAppsDialog(requestCode);
			break;
			
		case 6:
			activity.showSecondOptionsDialog(requestCode);
			break;
		}
	}
}
