/*
 * List adapter for the contact window's rows. getView inflates or recycles a row, fills in its
 * name and number, plays a slide-in whose direction follows the window's scrollingUp flag, and
 * wires the call and message buttons to listeners that reach the window through this adapter. The
 * row's view holder is stored in its tag and also in the shared window.contactCache field, which
 * each call overwrites.
 */
package com.welvivan.quickly.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivan.quickly.R;

import java.util.List;

class ContactAdapter extends ArrayAdapter {

    final ContactWindow window;

    ContactAdapter(ContactWindow window, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.window = window;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A fresh row gets a new holder, and the window's typeface is applied to both text views;
        // a recycled row takes its holder back from the tag.
        if (convertView == null) {
            // Create a new view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item_extended, parent, false);
            window.contactCache = new ContactViewHolder(window);
            window.contactCache.nameView = (TextView) view.findViewById(R.id.displaynameextended);
            window.contactCache.nameView.setTypeface(window.typeface);
            window.contactCache.numberView = (TextView) view.findViewById(R.id.phonenumberextended);
            window.contactCache.numberView.setTypeface(window.typeface);
            window.contactCache.photoView = (ImageView) view.findViewById(R.id.call);
            window.contactCache.actionView = (ImageView) view.findViewById(R.id.message);
            view.setTag(window.contactCache);
        } else {
            // Reuse the current view
            view = convertView;
            window.contactCache = (ContactViewHolder) view.getTag();
        }

        ContactInfo contact = (ContactInfo) window.contacts.get(position);
        // The text is read from window.contacts rather than from this adapter's own list, and a
        // null entry leaves a recycled row showing its old texts.
        if (contact != null) {
            window.contactCache.nameView.setText(((ContactInfo) window.contacts.get(position)).name);
            window.contactCache.numberView.setText(((ContactInfo) window.contacts.get(position)).number);
        }

        // init animation
        AnimationSet set = new AnimationSet(true);
        Animation inAnimation;

        // When scrolling down, the row starts one row-height below its place and moves up (1.0 to
        // 0.0); when scrolling up, it starts one height above (-1.0).
        if (!window.scrollingUp) {
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }
        inAnimation.setDuration(300);
        set.addAnimation(inAnimation);
        view.startAnimation(set);

        // The listeners are created anew on every bind, so they replace the ones from the row's
        // previous use.
        window.contactCache.photoView.setOnClickListener(new CallClickListener(this));
        window.contactCache.actionView.setOnClickListener(new SmsButtonListener(this));

        return view;
    }
}
