/*
 * Handles a three-item dialog choice by opening the contact chooser for a result under the
 * caller's request code. The chosen item only decides which marker extra, if any, goes into the
 * intent.
 */
package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;

class ContactActionListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;

	ContactActionListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // Item 0 sends no extra, 1 adds "call" and 2 adds "messaging"; any other index starts
	    // nothing.
	    switch(which) {
	    case 0:
			Intent dialIntent = new Intent(activity, ContactChooser.class);
			activity.startActivityForResult(dialIntent, requestCode);
	    	break;
	       
	    case 1:
	    	Intent callIntent = new Intent(activity, ContactChooser.class);
			callIntent.putExtra("call", "call");
			activity.startActivityForResult(callIntent, requestCode);
	    	break;
	           
	    case 2:
	    	Intent messagingIntent = new Intent(activity, ContactChooser.class);
			messagingIntent.putExtra("messaging", "messaging");
			activity.startActivityForResult(messagingIntent, requestCode);
	    	break;
	           
	    }
	}
}
