package wei.mark.standout;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import wei.mark.standout.ui.Window;

/**
 * Removes view once animation completes.
 */
class RemoveViewAnimationListener implements AnimationListener {
		
		final StandOutWindow window;
		final Window view;
		final int windowId;
		
		RemoveViewAnimationListener(final StandOutWindow window, final Window view, final int windowId){
			this.window = window;
			this.view = view;
			this.windowId=windowId;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The view leaves the window manager before its registry entry is dropped, so its id
			// stays registered until the view is gone.
			window.windowManager.removeView(view);
			view.visibility = Window.VISIBILITY_GONE;
			
			//remove window from registry
			StandOutWindow.windowRegistry.remove(windowId, window.getClass());

			// With its last window gone, the service has nothing left to do.
			if (window.getWindowIds().size() == 0) {
				window.stopForeground(true);
				window.stopSelf();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
