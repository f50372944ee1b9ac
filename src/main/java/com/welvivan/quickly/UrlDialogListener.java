/*
 * Reads a typed address, makes sure it has an http or https scheme, checks that it parses as a
 * URL, and opens an activity chooser with it for a result. An address that fails to parse only
 * shows a toast.
 */
package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

class UrlDialogListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final EditText urlField;
	final int requestCode;
	
	UrlDialogListener(QCFragmentActivity activity, EditText urlField, int requestCode) {
		this.activity = activity;
		this.urlField = urlField;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String urlStore = urlField.getText().toString().trim();
		try {
			if (!urlStore.startsWith("http://") && !urlStore.startsWith("https://")) {
				urlStore = "http://" + urlStore;
			}

			// Only used to validate the address
			new URL(urlStore);

			Intent intent = new Intent(activity, ActivityChooser.class);
			intent.setData(Uri.parse(urlStore));
			activity.startActivityForResult(intent, requestCode);
		} catch (MalformedURLException e) {
			// The message shows the address after any prefix was added.
			Toast.makeText(activity.getApplicationContext(), urlStore + " is not a valid URL.", 
					Toast.LENGTH_SHORT).show();
		}
		
	}
}
