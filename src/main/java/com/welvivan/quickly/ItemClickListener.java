/*
 * Forwards a list tap to the activity, passing the tapped row's position straight to
 * selectFragment, so row order decides which fragment is selected.
 */
package com.welvivan.quickly;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final QCFragmentActivity activity;
	
	ItemClickListener(QCFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		activity.selectFragment(position);
	}

}
