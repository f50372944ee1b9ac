/*
 * Saves the notification switch state to preferences and then either rebuilds or removes the
 * shortcut notification.
 */
package com.welvivan.quickly;

import android.app.NotificationManager;
import android.app.Service;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
	final QCFragmentActivity activity;
	final SharedPreferences preferences;
	
	NotificationToggleListener(QCFragmentActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		
		if (isChecked) {
			
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putBoolean("enabled", true);
			editor.commit();
			// Refreshes only after commit, so the new enabled value is already stored when
			// notifications are rebuilt.
			QCFragmentActivity.refreshNotifications();
		} 
		else {
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putBoolean("enabled", false);
			// Turning the switch off also resets the stored row count to 2.
			editor.putInt("rows", 2);
			editor.commit();
			// Remove the shortcut notification
			NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(
					Service.NOTIFICATION_SERVICE);
			// The id 1337 has to match the id the notification was posted with, or it stays
			// visible.
			notificationManager.cancel(1337);
		}
		
	}

}
