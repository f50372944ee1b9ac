/*
 * List adapter that lets the base ArrayAdapter build each row, then restyles its text view with a
 * bundled condensed font and a left icon taken from a separate icon array.
 */
package com.welvivan.quickly;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IconArrayAdapter extends ArrayAdapter {
	final QCFragmentActivity activity;
	/**
	 * Indexed by row position, so it needs at least as many entries as the adapter's objects.
	 */
	final IconEntry[] items;

	IconArrayAdapter(QCFragmentActivity activity, Context context, int resource,
			int textViewResourceId, IconEntry[] objects, IconEntry[] icons) {
		super(context, resource, textViewResourceId,
				objects);
		this.activity = activity;
		items = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// The font is loaded from assets again on every getView call.
		Typeface typeFace = Typeface.createFromAsset(
				QCFragmentActivity.appContext.getAssets(), "RobotoCondensed-Regular.ttf");
		textView.setTypeface(typeFace);

		textView.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
		// Converts 5dp to pixels and rounds to nearest: at density 1.5 it is (int)(7.5 + 0.5) = 8.
		int dp5 = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
		textView.setCompoundDrawablePadding(dp5);

		return view;
	}

}
