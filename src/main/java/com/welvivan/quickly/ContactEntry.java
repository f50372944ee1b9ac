/*
 * Holds one contact's display name and phone number, which the contact chooser adapter puts on
 * screen.
 */
package com.welvivan.quickly;

public class ContactEntry {

    String name;
    String number;
    final ContactChooser chooser;

    public ContactEntry(ContactChooser chooser, String name, String number) {
        this.chooser = chooser;
        this.name = name;
        this.number = number;
    }
}
