/*
 * Supplies WindowLauncher with BrowserWindow.show to run when started from a shortcut.
 */
package com.welvivan.quickly.launchers;

import com.welvivan.quickly.windows.BrowserWindow;

/**
 * Opens the floating browser.
 */
public class BrowserWindowLauncher extends WindowLauncher {

    @Override
    void openWindow() {
        BrowserWindow.show(this);
    }
}
