package com.welvivan.quickly;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.List;

/**
 * Lists the activities that handle the data it was started with (a tel:, sms: or http address)
 * under its action, VIEW when it has none. ChooserItemClickListener returns the tapped one.
 */
public class ActivityChooser extends Activity {

	Intent sourceIntent;
	boolean scrollingUp;
	int lastFirstVisiblePosition;
	AppLoader iconLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		iconLoader = new AppLoader(this, new ImageDiskCache(new File(Environment.getExternalStorageDirectory(),
				"launchercache"), memClass * 1024 * 1024), getPackageManager());

		sourceIntent = getIntent();
		Intent handlers = new Intent(sourceIntent.getAction() != null ? sourceIntent.getAction() : Intent.ACTION_VIEW,
				sourceIntent.getData());
		List resolveInfos = getPackageManager().queryIntentActivities(handlers, 0);

		ListView listView = (ListView) findViewById(R.id.activitylist);
		listView.setAdapter(new ActivityChooserAdapter(this, resolveInfos));
		listView.setOnItemClickListener(new ChooserItemClickListener(this));
		listView.setOnScrollListener(new ChooserScrollListener(this, listView));
	}
}
