/*
 * Turns a tapped contact row into a phone or SMS intent for ActivityChooser, which is started for
 * a result with request code 1. The number is read from the row's phonenumber text view, not from
 * the list data. Extras on the chooser's launch intent pick the action: messaging gives
 * ACTION_VIEW on sms:, call gives ACTION_CALL on tel:, and anything else gives ACTION_DIAL on
 * tel:.
 */
package com.welvivan.quickly;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactChooserItemClickListener implements AdapterView.OnItemClickListener {

    final ContactChooser chooser;

    ContactChooserItemClickListener(ContactChooser chooser) {
        this.chooser = chooser;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Strips whitespace, hyphens and parentheses, so "(555) 123-4567" becomes "5551234567". A
        // leading plus sign is kept.
        String phoneNumber = ((TextView)view.findViewById(R.id.phonenumber)).getText().toString().replaceAll("[\\s\\-()]", "");
        Intent i = new Intent(chooser, ActivityChooser.class);
        i.putExtra("fromContactChooser", true);

        // messaging is checked first, so a launch intent carrying both extras produces the SMS
        // intent.
        if (chooser.launchIntent.hasExtra("messaging")) {
            i.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.parse("sms:" + phoneNumber);
            // setDataAndNormalize lowercases the URI scheme; the tel: branches use setData
            // unchanged.
            i.setDataAndNormalize(data);
            Log.i("Quickly", "Data launched: " + i.getData());
        }

        else if (chooser.launchIntent.hasExtra("call")) {
            i.setData(Uri.parse("tel:" + phoneNumber));
            i.setAction(Intent.ACTION_CALL);
        }

        else {
            i.setData(Uri.parse("tel:" + phoneNumber));
            i.setAction(Intent.ACTION_DIAL);
        }

        chooser.startActivityForResult(i, 1);
    }
}
