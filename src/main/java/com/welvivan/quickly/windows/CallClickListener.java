/*
 * Call button handler for a contact row: it grays the button, reads the row's phone number, opens
 * the dialer with that number and then dismisses the contact window.
 */
package com.welvivan.quickly.windows;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivan.quickly.R;

class CallClickListener implements View.OnClickListener {

    final ContactAdapter adapter;

    CallClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ImageView imgv = (ImageView) view.findViewById(R.id.call);
        imgv.setColorFilter(ContactWindow.grayFilter);
        // The number comes from the sibling text view in the clicked button's parent row.
        TextView phoneNumber = (TextView) ((View) view.getParent()).findViewById(R.id.phonenumberextended);
        // Spaces, hyphens and parentheses are stripped, so "(555) 123-4567" becomes "5551234567".
        String number = phoneNumber.getText().toString().replaceAll("[\\s\\-()]", "");
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + number));
        intent.setAction(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.window.startActivity(intent);
        adapter.window.dismissWindow();
    }
}
