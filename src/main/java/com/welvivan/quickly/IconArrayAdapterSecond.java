package com.welvivan.quickly;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A third copy of the same row drawing: Roboto Condensed text with a left icon from items at the
 * same position.
 */
class IconArrayAdapterSecond extends ArrayAdapter {
	final QCFragmentActivity activity;
	final IconEntry[] items;

	IconArrayAdapterSecond(QCFragmentActivity mainActivity, Context context, int resource,
			int textViewResourceId, IconEntry[] objects, IconEntry[] objects2) {
		super(context, resource, textViewResourceId,
				objects);
		activity = mainActivity;
		items = objects2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		Typeface typeFace = Typeface.createFromAsset(
				QCFragmentActivity.appContext.getAssets(), "RobotoCondensed-Regular.ttf");
		textView.setTypeface(typeFace);

		textView.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
		// 5dp in pixels, rounded to nearest: at density 3.0 this is 5 * 3 + 0.5 = 15 pixels.
		int dp5 = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
		textView.setCompoundDrawablePadding(dp5);

		return view;
	}

}
