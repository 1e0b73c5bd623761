/*
 * Finishes one swap step of a drag: when fromView's slide ends, it becomes the hidden slot and is
 * rebound to fromPosition, which after swapItems holds the dragged item.
 */
package com.bririrex.app.ui.widget.gridview;

import android.view.View;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
	final View fromView;
	final View toView;
	final int fromPosition;
	final DragSwapAdapter adapter;

	SwapAnimationListener(DragSwapAdapter adapter, View fromView, View toView, int fromPosition) {
		this.adapter = adapter;
		this.fromView = fromView;
		this.toView = toView;
		this.fromPosition = fromPosition;
	}

	public void onAnimationEnd(Animation animation) {
		fromView.setAlpha(0f);
		toView.setAlpha(1.0f);
		adapter.getView(fromPosition, fromView, null);
		// Clearing first replaces the animation with a fresh shake, so toView shakes again like
		// the other draggable items.
		toView.clearAnimation();
		toView.startAnimation(adapter.createShakeAnimation());
	}

	public void onAnimationRepeat(Animation a) {
	}

	public void onAnimationStart(Animation a) {
	}
}
