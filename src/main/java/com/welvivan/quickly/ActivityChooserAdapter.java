/*
 * Binds each ResolveInfo the chooser found to a list_item row: the label is set directly from the
 * PackageManager, and the icon is handed to the chooser's AppLoader together with the row's
 * holder.
 */
package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * ActivityChooser's rows: each handling activity's label and its icon, through the chooser's AppLoader.
 */
class ActivityChooserAdapter extends ArrayAdapter {

	final PackageManager packageManager;
	final ActivityChooser chooser;

	ActivityChooserAdapter(ActivityChooser chooser, List resolveInfos) {
		super(chooser, R.layout.list_item, resolveInfos);
		packageManager = chooser.getPackageManager();
		this.chooser = chooser;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are inflated only when the list has no view to recycle, and the holder is stored in
		// the view's tag so a recycled row skips the findViewById lookups.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
			ActivityViewHolder holder = new ActivityViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.text);
			holder.iconView = (ImageView) view.findViewById(R.id.image);
			view.setTag(holder);
		}
		ActivityViewHolder holder = (ActivityViewHolder) view.getTag();
		ResolveInfo info = (ResolveInfo) getItem(position);
		holder.titleView.setText(info.loadLabel(packageManager));
		// Set before loadIcon, because AppLoader draws the icon only while this tag equals the
		// component's class name; a recycled row bound to another activity therefore never shows
		// this one's icon.
		holder.iconView.setTag(info.activityInfo.name);
		chooser.iconLoader.loadIcon(new ComponentName(info.activityInfo.applicationInfo.packageName,
				info.activityInfo.name), holder);
		return view;
	}
}
