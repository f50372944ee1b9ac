/*
 * Builds the screen from show_layout. For each slot, the stored component and icon key are read
 * from "fragment_prefs" and the resulting icon is set on the matching box. Picker changes are
 * written under "rows" before QCFragmentActivity refreshes the notifications.
 */
package com.welvivan.quickly.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.welvivan.quickly.QCFragmentActivity;
import com.welvivan.quickly.R;
import com.welvivan.quickly.ShortcutHelper;

/**
 * The twelve shortcut boxes, each showing its slot's icon, and the picker for how many rows the
 * notification shows ("rows" in "fragment_prefs").
 */
public class PrimaryFragment extends Fragment implements NumberPicker.OnValueChangeListener {

	/**
	 * SLOTS[i] belongs with BOXES[i], so both arrays must keep the same length and order; each
	 * name is used exactly as written as a key prefix, e.g. "first_intent_component".
	 */
	private static final String[] SLOTS = { "first", "second", "third", "fourth", "fifth", "sixth",
			"seventh", "eighth", "nineth", "tenth", "eleventh", "twelveth" };
	private static final int[] BOXES = { R.id.button11, R.id.button12, R.id.button13, R.id.button14,
			R.id.button21, R.id.button22, R.id.button23, R.id.button24,
			R.id.button31, R.id.button32, R.id.button33, R.id.button34 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_layout, container, false);
		QCFragmentActivity activity = (QCFragmentActivity) getActivity();
		SharedPreferences settings = activity.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);
		PackageManager packageManager = activity.getPackageManager();

		for (int i = 0; i < SLOTS.length; i++) {
			ImageView box = (ImageView) view.findViewById(BOXES[i]);
			ComponentName component = ComponentName.unflattenFromString(
					settings.getString(SLOTS[i] + "_intent_component", null));
			try {
				// "none" is the icon key used when the slot has none stored; any RuntimeException
				// thrown here moves to the fallback below.
				box.setImageBitmap(ShortcutHelper.loadIcon(activity.bitmapCache,
						settings.getString(SLOTS[i] + "_intent_icon", "none"), component, packageManager, activity));
			} catch (RuntimeException e) {
				// No cached icon for the slot: the target's own icon stands in.
				try {
					box.setImageDrawable(packageManager.getActivityIcon(component));
				} catch (PackageManager.NameNotFoundException e1) {
					// Used when the slot's package cannot be found, so every box still shows some
					// image.
					box.setImageResource(R.drawable.ic_launcher);
				}
			}
		}

		NumberPicker picker = (NumberPicker) view.findViewById(R.id.numberPicker);
		// Limits the choice to 1, 2 or 3 rows, with 2 shown when "rows" has never been saved.
		picker.setMinValue(1);
		picker.setMaxValue(3);
		picker.setValue(settings.getInt("rows", 2));
		picker.setOnValueChangedListener(this);
		return view;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		SharedPreferences.Editor editor = getActivity()
				.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE).edit();
		editor.putInt("rows", newVal);
		// commit finishes the write before refreshNotifications runs.
		editor.commit();
		QCFragmentActivity.refreshNotifications();
	}
}
