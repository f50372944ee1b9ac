/*
 * Reads every phone-number row of the contacts provider, sorted by display name, and wraps each
 * name and number in a ContactEntry for the list. After that, the activity only waits in
 * onActivityResult for the chooser that its item listener opens.
 */
package com.welvivan.quickly;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone numbers of the contacts. A tap opens ActivityChooser on the number; its choice
 * (request 1) is returned as this chooser's result.
 */
public class ContactChooser extends Activity {

	ContactViewHolder viewHolder;
	Typeface typeface;
	List contacts;
	boolean scrollingUp;
	DisplayMetrics displayMetrics;
	int previousFirstVisibleItem;
	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);

		launchIntent = getIntent();
		typeface = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf");
		displayMetrics = getResources().getDisplayMetrics();

		contacts = new ArrayList();
		// The query returns one row per phone number, so a contact with two numbers appears twice;
		// column 0 is the name and column 1 the number, following the projection's order.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		// query can return null; the list then stays empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				contacts.add(new ContactEntry(this, cursor.getString(0), cursor.getString(1)));
			}
			// Closed once every row has been copied into ContactEntry objects, which is why no row
			// is read from the cursor afterwards.
			cursor.close();
		}

		ListView listView = (ListView) findViewById(R.id.activitylist);
		listView.setAdapter(new ContactChooserAdapter(this, this, R.layout.contact_list_item, contacts));
		listView.setOnItemClickListener(new ContactChooserItemClickListener(this));
		listView.setOnScrollListener(new ContactChooserScrollListener(this, listView));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other request code, or a cancelled choice, leaves this chooser open so that another
		// contact can be tapped.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
