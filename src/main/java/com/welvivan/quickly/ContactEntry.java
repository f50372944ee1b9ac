package com.welvivan.quickly;

/**
 * One contact row: the name and number shown by ContactChooserAdapter.
 */
public class ContactEntry {

    String name;
    String number;
    final ContactChooser chooser;

    public ContactEntry(ContactChooser contactchooser, String s, String s1) {
        chooser = contactchooser;
        name = s;
        number = s1;
    }
}
