/*
 * Opens the contact behind a tapped row. It reads the phone number shown in the row's
 * phonenumberextended view, asks the window for the matching contact id, views that contact's URI
 * and then dismisses the window.
 */
package com.welvivan.quickly.windows;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.welvivan.quickly.R;

class ContactItemClickListener implements OnItemClickListener {
	final ContactWindow window;
	
	ContactItemClickListener(ContactWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView text = (TextView) view.findViewById(R.id.phonenumberextended);
		// Removes whitespace, hyphens and parentheses, so "(555) 010-2000" becomes "5550102000"
		// before the lookup.
		String number = text.getText().toString().replaceAll("[\\s\\-()]", "");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(window.lookupContactId(number))));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		window.startActivity(intent);
		window.dismissWindow();
	}

}
