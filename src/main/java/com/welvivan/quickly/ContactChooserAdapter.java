/*
 * Binds each ContactEntry in the chooser's contacts list to a contact_list_item row showing its
 * name and number in the chooser's typeface. Each returned row is animated in with a diagonal
 * slide. The holder being filled is kept in the chooser's shared viewHolder field, and the
 * vertical direction follows the chooser's scrollingUp flag. The row count comes from the list
 * passed to the superclass.
 */
package com.welvivan.quickly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ContactChooserAdapter extends ArrayAdapter {

    final ContactChooser chooser;

    ContactChooserAdapter(ContactChooser chooser, Context context, int textViewResourceId, List list) {
        super(context, textViewResourceId, list);
        this.chooser = chooser;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view2 == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view2 = inflater.inflate(R.layout.contact_list_item, viewGroup, false);
            // Both text views get the typeface only when the row is inflated; a recycled row keeps
            // its holder and font through the view tag.
            this.chooser.viewHolder = new ContactViewHolder(this.chooser);
            this.chooser.viewHolder.displayNameView = (TextView) view2.findViewById(R.id.displayname);
            this.chooser.viewHolder.displayNameView.setTypeface(this.chooser.typeface);
            this.chooser.viewHolder.phoneNumberView = (TextView) view2.findViewById(R.id.phonenumber);
            this.chooser.viewHolder.phoneNumberView.setTypeface(this.chooser.typeface);
            view2.setTag(this.chooser.viewHolder);
        } else {
            this.chooser.viewHolder = (ContactViewHolder) view2.getTag();
        }
        // A null entry leaves a recycled row showing the previous contact's name and number.
        if ((ContactEntry) this.chooser.contacts.get(i) != null) {
            this.chooser.viewHolder.displayNameView.setText(((ContactEntry) this.chooser.contacts.get(i)).name);
            this.chooser.viewHolder.phoneNumberView.setText(((ContactEntry) this.chooser.contacts.get(i)).number);
        }
        AnimationSet set = new AnimationSet(true);
        Animation animation;
        // Scrolling down starts the row one row height below its place; scrolling up starts it one
        // height above.
        if (!this.chooser.scrollingUp) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0F);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F);
        }
        animation.setDuration(700L);
        set.addAnimation(animation);
        // Adds a horizontal start a sixth of the screen width to the right, for example 120 pixels
        // on a 720-pixel screen. Both parts run together for 700 ms.
        TranslateAnimation translateanimation = new TranslateAnimation(this.chooser.displayMetrics.widthPixels / 6, 0F, 0F, 0F);
        translateanimation.setDuration(700L);
        set.addAnimation(translateanimation);
        view2.startAnimation(set);
        return view2;
    }
}
