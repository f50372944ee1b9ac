/*
 * Queries every MAIN/LAUNCHER activity, sorts them by label and lists them, with the adapter and
 * the click and scroll listeners all reaching the shared PackageManager, AppLoader and display
 * metrics through this activity's fields.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of the launchable apps; a tap starts the app.
 */
public class ActivityLauncher extends Activity {

	ActivityViewHolder viewHolder;
	PackageManager packageManager;
	AppLoader iconLoader;
	DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		packageManager = getPackageManager();
		displayMetrics = getResources().getDisplayMetrics();
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The size given to ImageDiskCache is the memory class converted to bytes: a class of 64
		// gives 64 * 1024 * 1024 = 67108864.
		iconLoader = new AppLoader(this, new ImageDiskCache(new File(Environment.getExternalStorageDirectory(),
				"launchercache"), memClass * 1024 * 1024), packageManager);

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Copied into a new ArrayList so the sort below reorders this activity's own list.
		ArrayList apps = new ArrayList(packageManager.queryIntentActivities(intent, 0));
		// DisplayNameComparator orders the entries by each activity's loaded label.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));

		ListView listView = (ListView) findViewById(R.id.activitylist);
		listView.setAdapter(new ActivityLauncherAdapter(this, this, R.layout.list_item, apps, apps));
		listView.setOnItemClickListener(new ActivityLauncherItemClickListener(this));
		listView.setOnScrollListener(new ActivityLauncherScrollListener(this));
	}
}
