package com.welvivan.quickly;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A grid of the launchable apps. A tap returns the app as a MAIN/LAUNCHER intent; a long press
 * opens ActivityListChooser on its package, whose choice is returned instead.
 */
public class GridActivityChooser extends Activity {

	static ColorFilter pressedColorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	List resolveInfos;
	PackageManager packageManager;
	AppLoader iconLoader;
	int previousFirstVisibleItem;
	boolean scrollingUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);

		packageManager = getPackageManager();
		// The same cache QCFragmentActivity opens, so a chosen app's icon is there for its slot.
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		iconLoader = new AppLoader(this, new ImageDiskCache(new File(Environment.getExternalStorageDirectory(),
				"launchercache"), memClass * 1024 * 1024), packageManager);

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveInfos = packageManager.queryIntentActivities(intent, 0);
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new GridActivityChooserAdapter(this, this, resolveInfos));
		gridView.setOnItemClickListener(new GridActivityChooserItemClickListener(this));
		gridView.setOnItemLongClickListener(new GridActivityChooserItemLongClickListener(this));
		gridView.setOnScrollListener(new GridActivityChooserScrollListener(this, gridView, getActionBar()));
	}

	// The activity picked in ActivityListChooser (request 1) becomes this chooser's result.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
