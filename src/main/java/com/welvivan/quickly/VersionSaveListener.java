/*
 * Dialog button handler that stores the activity's current quicklyVersion under "quickly_version"
 * in preferences, commits synchronously and dismisses the dialog. It does this whichever button
 * was pressed, since which is ignored.
 */
package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class VersionSaveListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final SharedPreferences preferences;
	
	VersionSaveListener(QCFragmentActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor edit = this.preferences.edit();
		edit.putString("quickly_version", this.activity.quicklyVersion);
		edit.commit();
		dialog.dismiss();
	}
}
