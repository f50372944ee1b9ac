package com.welvivan.quickly;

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
 * ActivityChooser's rows: each handling activity's label and icon.
 */
class ActivityChooserAdapter extends ArrayAdapter {

	final PackageManager packageManager;

	ActivityChooserAdapter(ActivityChooser chooser, List resolveInfos) {
		super(chooser, R.layout.list_item, resolveInfos);
		packageManager = chooser.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
		}
		ResolveInfo info = (ResolveInfo) getItem(position);
		((TextView) view.findViewById(R.id.text)).setText(info.loadLabel(packageManager));
		((ImageView) view.findViewById(R.id.image)).setImageDrawable(info.loadIcon(packageManager));
		return view;
	}
}
