/*
 * Runs a popup menu entry's action when the entry's view is clicked, then dismisses the popup that
 * shows it.
 */
package wei.mark.standout;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class PopupItemClickListener implements OnClickListener {
	
	final StandOutWindow window;
	final PopupMenuItem item;
	final PopupWindow popup;

	PopupItemClickListener(StandOutWindow window, PopupMenuItem item, PopupWindow popup){
		this.window = window;
		this.item = item;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The action runs before the popup is dismissed, so if it throws, the popup stays open.
		item.action.run();
		popup.dismiss();
	}

}
