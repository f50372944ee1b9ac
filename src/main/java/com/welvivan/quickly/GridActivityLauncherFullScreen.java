package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;

/**
 * Started for a result with extra "something", it returns itself as the slot's target. Started
 * without it (from the slot), it shows the apps full screen and starts the one tapped.
 */
public class GridActivityLauncherFullScreen extends GridActivityChooser {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().hasExtra("something")) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(this, GridActivityLauncherFullScreen.class));
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new GridActivityLauncherItemClickListener(this));
		gridView.setOnItemLongClickListener(null);
		gridView.setOnScrollListener(new GridActivityLauncherScrollListener(this, gridView, getActionBar()));
	}
}
