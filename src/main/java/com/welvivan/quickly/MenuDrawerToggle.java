/*
 * Drawer toggle that sets the action bar title to "Menu" while the drawer is open and back to the
 * app name when it closes. Each change invalidates the options menu so it is rebuilt for the new
 * state.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MenuDrawerToggle extends ActionBarDrawerToggle {
	final QCFragmentActivity activity;
	
	/**
	 * The activity and hostActivity are both passed in; only the first is used for title and menu
	 * updates.
	 */
	MenuDrawerToggle(QCFragmentActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		this.activity.getActionBar().setTitle("Menu");
		this.activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View view) {
		this.activity.getActionBar().setTitle(this.activity.getResources().getString(R.string.app_name));
		this.activity.invalidateOptionsMenu();
	}
}
