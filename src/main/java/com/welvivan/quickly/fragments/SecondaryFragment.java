/*
 * Shows colour_preferences backed by "fragment_prefs" instead of the default preferences, and
 * rebuilds the notifications after every change made while the fragment is resumed.
 */
package com.welvivan.quickly.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.welvivan.quickly.QCFragmentActivity;
import com.welvivan.quickly.R;

/**
 * The notification colours: "layout_one_color", "layout_two_color", "layout_three_color" and
 * "background_color" in "fragment_prefs", each a "#RRGGBB" string for Color.parseColor.
 */
public class SecondaryFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// this file.
		getPreferenceManager().setSharedPreferencesName("fragment_prefs");
		addPreferencesFromResource(R.xml.colour_preferences);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, so changes made while paused trigger no refresh.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		QCFragmentActivity.refreshNotifications();
	}
}
