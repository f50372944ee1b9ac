/*
 * Holds one contact's display name and phone number, together with its owning ContactWindow.
 */
package com.welvivan.quickly.windows;

public class ContactInfo {
	String name;
	String number;
	final ContactWindow window;

	public ContactInfo(ContactWindow window, String name, String number) {
		this.window = window;
		this.name = name;
		this.number = number;
	}
}
