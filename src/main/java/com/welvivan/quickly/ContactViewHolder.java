/*
 * Caches a contact row's name and number text views and is stored as the row's view tag for reuse.
 */
package com.welvivan.quickly;

import android.widget.TextView;

public class ContactViewHolder {

    TextView displayNameView;
    TextView phoneNumberView;
    final ContactChooser chooser;

    public ContactViewHolder(ContactChooser chooser) {
        this.chooser = chooser;
    }
}
