/*
 * Supplies WindowLauncher with ContactWindow.show to run when started from a shortcut.
 */
package com.welvivan.quickly.launchers;

import com.welvivan.quickly.windows.ContactWindow;

/**
 * Opens the floating contacts list.
 */
public class ContactWindowLauncher extends WindowLauncher {

    @Override
    void openWindow() {
        ContactWindow.show(this);
    }
}
