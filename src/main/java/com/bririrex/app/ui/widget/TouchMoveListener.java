package com.bririrex.app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for a touch press, a move and a rectangle's new edges.
 */
public interface TouchMoveListener {
	public void onTouchDown(View v, final MotionEvent event);

	public void onTouchMove(View v, final MotionEvent event);

	public void onRectChanged(int vl, int vt, int vr, int vb);
}
