/*
 * Runs a window's hide-then-show sequence. When its animation starts it hides the frame, content
 * view, image view and layout. When it ends it starts the window's show animation on the Window's
 * first child and commits the stored position and size. Nothing here makes the hidden views
 * visible again.
 */
package wei.mark.standout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wei.mark.standout.ui.Window;

class ViewAnimationListener implements AnimationListener {
	final StandOutWindow window;
	final FrameLayout frame;
	final View view;
	final ImageView imageView;
	final LinearLayout layout;
	final int windowId;
	final Window builder;
	/**
	 * Target position and size, applied only after this animation ends.
	 */
	final int x, y, width, height;

	ViewAnimationListener(final StandOutWindow window, final FrameLayout frame,
			final View view, final ImageView imageView,
			final LinearLayout layout, final int windowId, final Window builder, final int x, final int y, final int width, final int height) {
		this.window = window;
		this.frame = frame;
		this.view = view;
		this.imageView = imageView;
		this.layout = layout;
		this.windowId=windowId;
		this.builder=builder;
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		// The show animation is fetched by windowId, so each window can supply its own.
		Animation showAnimation=window.getShowAnimation(windowId);
		// The Window needs at least one child here, because getChildAt(0) is animated directly.
		builder.getChildAt(0).startAnimation(showAnimation);
		builder.edit().setPosition(x, y).setSize(width, height).commit();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// GONE also removes the views from layout, so they take no space while the animation
		// plays.
		frame.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
	}

}
