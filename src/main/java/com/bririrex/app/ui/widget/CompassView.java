/*
 * Replaces ImageView's normal drawing with the view's drawable rotated by angle degrees about the
 * view centre. The drawable is captured and sized to fill the view lazily on the first draw, or
 * again by updateDrawable after the image or size changes. setAngle redraws only when the angle
 * actually changes.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 罗盘指示view
 * 
 *
 */
public class CompassView extends ImageView {
	private float angle = 0;
	private Drawable drawable = null;

	public CompassView(Context context) {
		super(context);
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void updateDrawable() {
		drawable = getDrawable();
		drawable.setBounds(0, 0, getWidth(), getHeight());
	}

	public void setAngle(float ang) {
		if (angle != ang) {
			angle = ang;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			drawable = getDrawable();
			drawable.setBounds(0, 0, getWidth(), getHeight());
		}

		// Saving and restoring keeps the rotation from affecting anything drawn on this canvas
		// afterwards.
		canvas.save();
		canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
		drawable.draw(canvas);
		canvas.restore();
	}
}
