/*
 * Copies the NoteWindow editor's current text to the clipboard as a plain-text clip labeled
 * "Quickly", then confirms with a long toast.
 */
package com.welvivan.quickly.windows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class CopyTextClickListener implements OnClickListener {
	
	final NoteWindow window;
	/**
	 * The clipboard manager is supplied by the caller and kept for every click.
	 */
	final ClipboardManager clipboard;

	CopyTextClickListener(NoteWindow window, ClipboardManager clipboard) {
		this.window = window;
		this.clipboard = clipboard;
	}

	@Override
	public void onClick(View v) {
		// we need to copy to the clipboard
		String text = window.editor.getText().toString();
		// An empty editor leaves the clipboard unchanged and shows no toast.
		if (!text.isEmpty()) {
			ClipData clip = ClipData.newPlainText("Quickly", text);
			clipboard.setPrimaryClip(clip);
			// show a toast for the user
			Toast.makeText(window.getApplicationContext(),
					"Text copied to clipboard", Toast.LENGTH_LONG).show();
		}
	}

}
