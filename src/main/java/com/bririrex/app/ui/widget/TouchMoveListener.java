package com.bririrex.app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for a touch press, a move (offset from the centre, with the origin values) and the release.
 */
public interface TouchMoveListener {
	public void onTouchDown(View v, final MotionEvent event);

	public void onMove(int x, int y, int centerOffset, int quadrant);

	public void onTouchUp(View v, final MotionEvent event);
}
