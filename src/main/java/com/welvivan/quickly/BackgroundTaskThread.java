/*
 * Refreshes the shortcut notification on its own thread through the shared application context.
 */
package com.welvivan.quickly;

final class BackgroundTaskThread extends Thread {

	@Override
	public void run() {
		ShortcutHelper.updateNotification(QCFragmentActivity.appContext);
	}

}
