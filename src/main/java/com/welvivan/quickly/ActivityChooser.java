package com.welvivan.quickly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the activities that handle the data it was started with (a tel:, sms: or http address)
 * under its action, VIEW when it has none. ChooserItemClickListener returns the tapped one.
 */
public class ActivityChooser extends Activity {

	Intent sourceIntent;
	boolean scrollingUp;
	int lastFirstVisiblePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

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
