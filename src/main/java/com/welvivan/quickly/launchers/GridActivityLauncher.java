package com.welvivan.quickly.launchers;

import com.welvivan.quickly.windows.LauncherWindow;

/**
 * Opens the floating app grid.
 */
public class GridActivityLauncher extends WindowLauncher {

    @Override
    void openWindow() {
        LauncherWindow.show(this);
    }
}
