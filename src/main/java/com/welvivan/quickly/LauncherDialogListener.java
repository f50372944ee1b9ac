/*
 * Starts one of four built-in launcher activities (grid, contacts, notes or browser) for a result
 * under the caller's request code. Before starting each one, it caches that activity's icon as a
 * bitmap in the activity's shared bitmapCache. The key is the decimal string of the component
 * name's hash code, so other code can find the icon by rebuilding the same key. Each case repeats
 * the same steps, and only the target class changes.
 */
package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welvivan.quickly.launchers.BrowserWindowLauncher;
import com.welvivan.quickly.launchers.ContactWindowLauncher;
import com.welvivan.quickly.launchers.GridActivityLauncher;
import com.welvivan.quickly.launchers.NoteWindowLauncher;

class LauncherDialogListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;
	
	LauncherDialogListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes past 3 start nothing.
		switch (which) {

		case 0:
			Intent gridIntent = new Intent(activity, GridActivityLauncher.class);
			// Attaches a fixed extra whose key and value are the same string.
			gridIntent.putExtra("something", "something");
			try {
				// Keyed by String.valueOf of the ComponentName hash code. If the icon can't be
				// resolved, NameNotFoundException is swallowed, nothing is cached, and the
				// activity still starts.
				activity.bitmapCache.put(String.valueOf(gridIntent.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(gridIntent.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			// The icon is stored before the launch, so it is already cached when the result comes
			// back.
			activity.startActivityForResult(gridIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 1:
			Intent contactIntent = new Intent(activity, ContactWindowLauncher.class);
			contactIntent.putExtra("something", "something");
			try {
				activity.bitmapCache.put(String.valueOf(contactIntent.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(contactIntent.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(contactIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 2:
			Intent noteIntent = new Intent(activity, NoteWindowLauncher.class);
			noteIntent.putExtra("something", "something");
			try {
				activity.bitmapCache.put(String.valueOf(noteIntent.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(noteIntent.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(noteIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;

		case 3:
			Intent browserIntent = new Intent(activity, BrowserWindowLauncher.class);
			browserIntent.putExtra("something", "something");
			try {
				activity.bitmapCache.put(String.valueOf(browserIntent.getComponent()
						.hashCode()), ShortcutHelper
						.drawableToBitmap(activity.getPackageManager()
								.getActivityIcon(browserIntent.getComponent())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			activity.startActivityForResult(browserIntent, requestCode);
			Log.v("Quickly", "Starting activity for result: " + requestCode);
			break;
		}
		
	}
}
