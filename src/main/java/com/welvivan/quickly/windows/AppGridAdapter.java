/*
 * Supplies the cells of a grid of launchable activities. getView inflates a grid_item view or
 * reuses a recycled one, fills its title and icon from the LauncherWindow's apps list, and slides
 * it in from below or from above depending on the window's scrollingUp flag. getCount and getItem
 * read the list given to the constructor, but getView reads window.apps, so both lists need the
 * same entries in the same order. Icon loading is passed to window.appLoader along with the
 * holder.
 */
package com.welvivan.quickly.windows;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivan.quickly.ActivityViewHolder;
import com.welvivan.quickly.R;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	private List items;
	/**
	 * Holder of the cell most recently bound; each getView call reassigns it before using it.
	 */
	private ActivityViewHolder holder;
	private Typeface typeface;
	private boolean animated = true;
	final LauncherWindow window;

	AppGridAdapter(LauncherWindow window, Context context, List list) {
		super();
		this.window = window;
		items = list;
		// The font is loaded from assets once per adapter and applied to the title of each newly
		// inflated cell.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"RobotoCondensed-Regular.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled view, so inflate one. attachToRoot is false because the grid adds the
		// returned view itself.
		if (convertView == null) {
			Log.d("Quickly", "Creating view");
			// creating the view
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_item, parent, false);

			// using holder pattern
			holder = new ActivityViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.text);
			holder.titleView.setTypeface(typeface);
			holder.iconView = (ImageView) convertView.findViewById(R.id.image);
			// Storing the holder as the tag lets a recycled view skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		// A null entry skips binding, so a recycled view keeps the title and icon of the app it
		// showed before.
		ResolveInfo info = (ResolveInfo) window.apps.get(position);
		if (info != null) {
			// we have to load the data for this resolveinfo
			holder.iconView.clearColorFilter();
			holder.activityInfo = ((ResolveInfo) window.apps.get(position)).activityInfo;
			holder.titleView.setText(holder.activityInfo.loadLabel(
					window.packageManager).toString());
			// The icon view is tagged with the activity name before the asynchronous icon load is
			// requested.
			holder.iconView.setTag(holder.activityInfo.name);
			window.appLoader.loadIcon(
					new ComponentName(
							holder.activityInfo.applicationInfo.packageName,
							holder.activityInfo.name), holder);
		}

		// Scrolling down starts the cell one full height below its place and slides it up. For
		// example, a 120 px cell starts 120 px lower and rises to 0 over 200 ms.
		if (!window.scrollingUp) {
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(200);
			convertView.startAnimation(animation);
		} else {
			// Scrolling up uses the mirror offset of -1, so the cell drops in from one height
			// above.
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(200);
			convertView.startAnimation(animation);
		}

		return convertView;
	}

}
