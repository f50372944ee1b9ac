package com.welvivan.quickly.launchers;

import com.welvivan.quickly.windows.WidgetWindow;

/**
 * Opens the widget window for the widget id that a widget slot's intent carries as its data.
 */
public class StandOutWidgets extends WindowLauncher {

    @Override
    void openWindow() {
        WidgetWindow.showWidget(this, Integer.parseInt(getIntent().getDataString()));
    }
}
