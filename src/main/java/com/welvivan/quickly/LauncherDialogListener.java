package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welvivan.quickly.launchers.BrowserWindowLauncher;
import com.welvivan.quickly.launchers.ContactWindowLauncher;
import com.welvivan.quickly.launchers.GridActivityLauncher;
import com.welvivan.quickly.launchers.NoteWindowLauncher;

/**
 * Rows 0 to 3 start the grid, contact, note or browser launcher for a result under requestCode;
 * any other value does nothing.
 */
class LauncherDialogListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;
	
	LauncherDialogListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		case 0:
			Intent i = new Intent(activity, GridActivityLauncher.class);
			i.putExtra("something", "something");
			try {
				// The launcher's activity icon is cached as a bitmap before it starts, keyed by
				// the decimal string of its component's hashCode. If the icon can't be found,
				// nothing is cached but the launcher still starts.
				activity.bitmapCache.put(String.valueOf(i.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(i.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(i, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 1:
			Intent i2 = new Intent(activity, ContactWindowLauncher.class);
			i2.putExtra("something", "something");
			try {
				// Same icon caching as row 0, keyed by the contact launcher's component.
				activity.bitmapCache.put(String.valueOf(i2.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(i2.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(i2, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 2:
			Intent i3 = new Intent(activity, NoteWindowLauncher.class);
			i3.putExtra("something", "something");
			try {
				// Same icon caching as row 0, keyed by the note launcher's component.
				activity.bitmapCache.put(String.valueOf(i3.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(i3.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(i3, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 3:
			Intent i4 = new Intent(activity, BrowserWindowLauncher.class);
			i4.putExtra("something", "something");
			try {
				// Same icon caching as row 0, keyed by the browser launcher's component.
				activity.bitmapCache.put(String.valueOf(i4.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(i4.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(i4, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;
		}
		
	}
}
