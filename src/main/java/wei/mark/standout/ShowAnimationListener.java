/*
 * Moves and reveals a window around a show animation. When the animation starts, the stored
 * position and size are committed to the Window through its editor. When it ends, the five stored
 * views are made visible. ViewAnimationListener does the reverse step, hiding four of these kinds
 * of views when its own animation starts.
 */
package wei.mark.standout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wei.mark.standout.ui.Window;

class ShowAnimationListener implements AnimationListener {
	
	final StandOutWindow window;
	final Window builder;
	/**
	 * Target position and size, fixed at construction and applied when the animation starts.
	 */
	final int x, y, width, height;
	final View view;
	final ImageView imageView;
	final ImageView icon;
	final LinearLayout layout;
	final FrameLayout frame;
	
	ShowAnimationListener(final StandOutWindow window, final Window builder, final int x, final int y, final int width, final int height, final View view, final ImageView imageView, final ImageView icon, final LinearLayout layout, final FrameLayout frame){
		this.window = window;
		this.builder = builder;
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		this.view=view;
		this.imageView = imageView;
		this.icon=icon;
		this.layout=layout;
		this.frame=frame;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The views become visible only after the animation has finished, so they stay hidden
		// while it plays.
		view.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		frame.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Position and size are set in one edit and applied together by commit.
		builder.edit().setPosition(x, y).setSize(width, height).commit();
	}

}
