/*
 * Binds each ActivityInfo in the chooser's activities list to a list_item row showing its label in
 * the chooser's typeface, with the icon requested from the chooser's icon loader. Every returned
 * row is animated in. The slide direction follows the chooser's scrollingUp flag, which the
 * chooser's scroll listener sets: rows enter from below while scrolling down and from above while
 * scrolling up. The holder being filled is kept in the chooser's shared viewHolder field. The row
 * count comes from the list given to the superclass, while rows are read from chooser.activities.
 */
package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ActivityListChooserAdapter extends ArrayAdapter {

    final ActivityListChooser chooser;
    ActivityListChooserAdapter(ActivityListChooser chooser, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.chooser = chooser;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view2 == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view2 = inflater.inflate(R.layout.list_item, viewGroup, false);
            chooser.viewHolder = new ActivityViewHolder();
            chooser.viewHolder.titleView = (TextView)view2.findViewById(R.id.text);
            // The typeface is set only when a row is first inflated; recycled rows keep it through
            // the tagged holder.
            chooser.viewHolder.titleView.setTypeface(chooser.typeface);
            chooser.viewHolder.iconView = (ImageView)view2.findViewById(R.id.image);
            view2.setTag(chooser.viewHolder);
        } else {
            chooser.viewHolder = (ActivityViewHolder)view2.getTag();
        }
        if (((ActivityInfo)chooser.activities.get(i)) != null) {
            chooser.viewHolder.titleView.setText(((ActivityInfo)chooser.activities.get(i)).loadLabel(chooser.packageManager).toString());
            chooser.viewHolder.iconView.setTag(((ActivityInfo)chooser.activities.get(i)).name);
            chooser.viewHolder.activityInfo = (ActivityInfo)this.chooser.activities.get(i);
            chooser.iconLoader.loadIcon(new ComponentName(((ActivityInfo)chooser.activities.get(i)).applicationInfo.packageName, ((ActivityInfo)chooser.activities.get(i)).name), chooser.viewHolder);
        }
        // With true, the set shares one interpolator across both translations. Both run together
        // for 700 ms, so the row moves diagonally into place.
        AnimationSet set = new AnimationSet(true);
        Animation animation;
        // With RELATIVE_TO_SELF, 1.0 starts the row one full row height below its place and -1
        // starts it one height above. For a 120-pixel row that is 120 pixels down or up, ending at
        // 0.
        if (!chooser.scrollingUp) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0F);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F);
        }
        animation.setDuration(700L);
        set.addAnimation(animation);
        // The horizontal part starts a sixth of the screen width to the right, for example 180
        // pixels on a 1080-pixel screen.
        TranslateAnimation translateanimation = new TranslateAnimation(chooser.displayMetrics.widthPixels / 6, 0F, 0F, 0F);
        translateanimation.setDuration(700L);
        set.addAnimation(translateanimation);
        view2.startAnimation(set);
        return view2;
    }
}
