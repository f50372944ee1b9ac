package com.welvivan.quickly;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Every choice opens ContactChooser for a result under requestCode. Only the extra differs: none
 * for 0, "call" for 1, "messaging" for 2.
 */
class ContactActionListener implements DialogInterface.OnClickListener {
	final QCFragmentActivity activity;
	final int requestCode;

	ContactActionListener(QCFragmentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    switch(which) {
	    case 0:
			Intent i4 = new Intent(activity, ContactChooser.class);
			activity.startActivityForResult(i4, requestCode);
	    	break;
	       
	    case 1:
	    	Intent i5 = new Intent(activity, ContactChooser.class);
			i5.putExtra("call", "call");
			activity.startActivityForResult(i5, requestCode);
	    	break;
	           
	    case 2:
	    	Intent i6 = new Intent(activity, ContactChooser.class);
			i6.putExtra("messaging", "messaging");
			activity.startActivityForResult(i6, requestCode);
	    	break;
	           
	    }
	}
}
