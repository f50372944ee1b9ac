/*
 * Turns the "fromGridChooser" extra into a ComponentName and loads every activity declared in that
 * component's package. It then lists them through ActivityListChooserAdapter, which shares this
 * activity's typeface, PackageManager and AppLoader.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the activities of the package named by extra "fromGridChooser" (a flattened component);
 * a tap returns the activity.
 */
public class ActivityListChooser extends Activity {

	ActivityViewHolder viewHolder;
	Typeface typeface;
	List activities;
	PackageManager packageManager;
	AppLoader iconLoader;
	boolean scrollingUp;
	DisplayMetrics displayMetrics;
	int previousFirstVisibleItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		packageManager = getPackageManager();
		// Read from the app's assets each time the screen is created; createFromAsset throws if
		// the file is not there.
		typeface = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");
		displayMetrics = getResources().getDisplayMetrics();
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		iconLoader = new AppLoader(this, new ImageDiskCache(new File(Environment.getExternalStorageDirectory(),
				"launchercache"), memClass * 1024 * 1024), packageManager);

		// The extra must be a "package/class" string as flattenToString writes it; only the
		// package part is used below.
		ComponentName component = ComponentName.unflattenFromString(getIntent().getStringExtra("fromGridChooser"));
		activities = new ArrayList();
		// GET_ACTIVITIES fills PackageInfo.activities with the package's declared activities, not
		// only its launchable ones.
		try {
			activities.addAll(Arrays.asList(packageManager.getPackageInfo(component.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities));
		} catch (PackageManager.NameNotFoundException e) {
			// An uninstalled package is only logged, so the screen opens with an empty list.
			Log.d("Quickly", "Package not found " + e.toString());
		}

		ListView listView = (ListView) findViewById(R.id.activitylist);
		listView.setAdapter(new ActivityListChooserAdapter(this, this, R.layout.list_item, activities));
		listView.setOnItemClickListener(new ActivityListChooserItemClickListener(this));
		listView.setOnScrollListener(new ActivityListChooserScrollListener(this, listView));
	}
}
