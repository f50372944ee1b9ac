/*
 * Opens an image source for a dialog choice and returns the result to the activity under the given
 * request code. Item 0 picks a gallery image with a crop request, and item 1 asks an icon-pack app
 * for an icon.
 */
package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

class IconPickerListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;
	
	IconPickerListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		case 0:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			// Limits the picker to content already on the device.
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			activity.startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					requestCode);
			break;

		case 1:
			// If no app handles the icon-pack action, starting it throws, and the catch shows a
			// toast instead of crashing.
			try {
				Intent adw = new Intent();
				adw.setAction("org.adw.launcher.icons.ACTION_PICK_ICON");
				adw.addCategory(Intent.CATEGORY_DEFAULT);
				activity.startActivityForResult(adw, requestCode);
			} catch (Exception e) {
				Toast.makeText(QCFragmentActivity.appContext,
						"No icon packs installed", Toast.LENGTH_LONG).show();
			}
			break;

		}	
	}
}
