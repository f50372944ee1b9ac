/*
 * Click handler that opens the popup menu it was given; that menu's items and their listener are
 * set up before any click reaches here.
 */
package com.welvivan.quickly.windows;

import android.view.View;
import android.widget.PopupMenu;

class MenuButtonClickListener implements View.OnClickListener {

    final BrowserWindow window;
    final PopupMenu menu;

    MenuButtonClickListener(BrowserWindow window, PopupMenu menu) {
        this.window = window;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.show();
    }
}
