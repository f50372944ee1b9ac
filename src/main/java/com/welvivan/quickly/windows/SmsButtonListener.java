/*
 * Opens a messaging screen for a contact row's number. The tapped message button is grayed, the
 * number is read from the phonenumberextended view in the button's parent and stripped of
 * formatting, an sms: URI is viewed through the adapter's window, and the window is dismissed.
 */
package com.welvivan.quickly.windows;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivan.quickly.R;

class SmsButtonListener implements OnClickListener {
	final ContactAdapter host;
	
	SmsButtonListener(ContactAdapter host){
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// findViewById also matches the view itself, so this finds the button when the clicked
		// view has the message id.
		ImageView imageview = (ImageView) v.findViewById(R.id.message);
		imageview.setColorFilter(ContactWindow.grayFilter);
		// The number view sits beside the button, not inside it, so it is looked up from the
		// parent.
		View parent = (View) v.getParent();
		TextView text = (TextView) parent.findViewById(R.id.phonenumberextended);
		String phonenumber = text.getText().toString().replaceAll("[\\s\\-()]", "");
		Intent smsIntent = new Intent();
        smsIntent.setAction(Intent.ACTION_VIEW);
        // Example: "+1 (555) 010-2000" becomes the URI sms:+15550102000.
        smsIntent.setDataAndNormalize(Uri.parse("sms:" + phonenumber));
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.window.startActivity(smsIntent);
        host.window.dismissWindow();
	}

}
