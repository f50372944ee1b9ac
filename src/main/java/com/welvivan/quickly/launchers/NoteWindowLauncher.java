/*
 * Supplies WindowLauncher with NoteWindow.show to run when started from a shortcut.
 */
package com.welvivan.quickly.launchers;

import com.welvivan.quickly.windows.NoteWindow;

/**
 * Opens the floating note.
 */
public class NoteWindowLauncher extends WindowLauncher {

    @Override
    void openWindow() {
        NoteWindow.show(this);
    }
}
