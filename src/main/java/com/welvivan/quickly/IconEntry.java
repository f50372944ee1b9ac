package com.welvivan.quickly;

/**
 * One row of the slot dialogs: its text and the drawable shown left of it.
 */
public class IconEntry {
	public final String text;
	public final int icon;

	public IconEntry(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
