/*
 * Caches the name, number, photo and action views of one contact row, together with the row's
 * owning ContactWindow.
 */
package com.welvivan.quickly.windows;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {
	TextView nameView;
	TextView numberView;
	ImageView photoView;
	ImageView actionView;
	final ContactWindow window;
	
	public ContactViewHolder(ContactWindow window) {
		this.window = window;
	}
}
