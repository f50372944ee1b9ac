/*
 * Groups the icon view, title view and activity info that belong to one list row.
 */
package com.welvivan.quickly;

import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityViewHolder {
    public ImageView iconView;
	public TextView titleView;
	public ActivityInfo activityInfo;

}
