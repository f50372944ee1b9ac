/*
 * Binds each ResolveInfo in items to a list_item row: the title shows the activity's label, and
 * the icon is requested from the launcher's icon loader by package and class name. Every returned
 * row slides in from the right. Rows are reused through an ActivityViewHolder stored as the view
 * tag, and the holder being filled is kept in the launcher's shared viewHolder field, not in a
 * local. The row count comes from the objects list given to the superclass, while rows are read
 * from items, so both lists must match by position.
 */
package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ActivityLauncherAdapter extends ArrayAdapter {

    final ActivityLauncher launcher;
    final ArrayList items;
    ActivityLauncherAdapter(final ActivityLauncher launcher, Context context, int textViewResourceId, List objects, ArrayList items) {
        super(context, textViewResourceId, objects);
        this.launcher = launcher;
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutinflater = LayoutInflater.from(parent.getContext());
            view = layoutinflater.inflate(R.layout.list_item, parent, false);
            // A holder is created only when there is no recycled view to reuse. Tagging it onto
            // the view lets a later reuse get the same holder back through getTag.
            launcher.viewHolder = new ActivityViewHolder();
            launcher.viewHolder.titleView = (TextView)view.findViewById(R.id.text);
            launcher.viewHolder.iconView = (ImageView)view.findViewById(R.id.image);
            view.setTag(launcher.viewHolder);
        } else {
            launcher.viewHolder = (ActivityViewHolder)view.getTag();
        }
        if (((ResolveInfo)items.get(position)) != null) {
            launcher.viewHolder.titleView.setText(((ResolveInfo)items.get(position)).activityInfo.loadLabel(launcher.packageManager).toString());
            launcher.viewHolder.iconView.setTag(((ResolveInfo)items.get(position)).activityInfo.name);
            launcher.viewHolder.activityInfo = ((ResolveInfo)this.items.get(position)).activityInfo;

            launcher.iconLoader.loadIcon(new ComponentName(((ResolveInfo)items.get(position)).activityInfo.applicationInfo.packageName, ((ResolveInfo)items.get(position)).activityInfo.name), launcher.viewHolder);
        }
        // The row starts a third of the screen width to the right and slides to rest over 600 ms.
        // On a 1080-pixel-wide screen that is 360 pixels, and the integer division drops any
        // remainder.
        TranslateAnimation translateanimation = new TranslateAnimation(launcher.displayMetrics.widthPixels / 3, 0F, 0F, 0F);
        translateanimation.setDuration(600L);
        view.startAnimation(translateanimation);
        return view;
    }
}
