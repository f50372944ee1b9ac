/*
 * Shows advanced_preferences in the default shared preferences and, between onResume and onPause,
 * rebuilds the notifications whenever any key changes.
 */
package com.welvivan.quickly.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welvivan.quickly.QCFragmentActivity;
import com.welvivan.quickly.R;

/**
 * The advanced notification options, kept in the default preferences with the
 * config_default_advanced_* resources as defaults.
 */
public class TertiaryFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No file name is set, so the preference manager uses the app's default preferences.
		addPreferencesFromResource(R.xml.advanced_preferences);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The key is not checked, so every change triggers a refresh.
		QCFragmentActivity.refreshNotifications();
	}
}
