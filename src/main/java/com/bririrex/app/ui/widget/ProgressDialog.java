/*
 * Animated Drawable that draws a circle split into two coloured halves, with a filled curve
 * sweeping across it. It is driven entirely by setLevel: the 0–10000 level range is cut into four
 * equal quarters, one per FoldingDirection, and each quarter picks two of the four colours and an
 * axis. Bounds changes size the circle, onLevelChange sets the phase, paints and curve, and draw
 * renders nothing until a level has been set. The colours are static, so all instances use the
 * array of the most recently constructed one.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressDialog extends Drawable implements Drawable.Callback {
	private static final float stateCount = FoldingDirection.values().length;
	/**
	 * With four phases each one spans 2500 level units.
	 */
	private static final float stepSize = 10000 / stateCount;
	private static int firstColor;
	private static int secondColor;
	private static int thirdColor;
	private static int fourthColor;

	private Paint shadowPaint;
	private Paint leftPaint;
	private Paint rightPaint;

	private RectF bounds = new RectF();
	private Path path;

	private ColorFilter colorFilter;
	private int alpha = 255;
	private int fromColor;
	private int toColor;
	private FoldingDirection state;
	private boolean reversed;
	private int size;
	private int halfSize;
	private int maxOffset;
	private int minOffset;
	private int curve;

	public ProgressDialog(int[] colors) {
		initPaints(colors);
	}

	/**
	 * The circle's diameter is the shorter bound. The curve travels from a sixth of the size
	 * before the circle to a sixth past it. For example, size 120 gives halfSize 60, minOffset -20
	 * and maxOffset 140.
	 */
	private void setSize(int vw, int vh) {
		size = Math.min(vw, vh);
		halfSize = size / 2;
		bounds.set(0, 0, size, size);
		minOffset = -size / 6;
		maxOffset = size + size / 6;

	}

	private void drawFolding(Canvas canvas) {
		switch (state) {
		case FOLDING_DOWN:
		case FOLDING_UP:
			drawVertical(canvas);
			break;
		case FOLDING_LEFT:
		case FOLDING_RIGHT:
			drawHorizontal(canvas);
			break;
		}
		// The curve path is open, and filling it closes it back to its start, so it covers the
		// segment between the diameter and the curve, drawn over both halves.
		canvas.drawPath(path, shadowPaint);
	}

	/**
	 * Reversed phases run the curve from maxOffset back toward minOffset, as done in
	 * onLevelChange.
	 */
	private void applyState(FoldingDirection state) {
		switch (state) {
		case FOLDING_DOWN:
			fromColor = firstColor;
			toColor = secondColor;
			reversed = false;
			break;
		case FOLDING_LEFT:
			fromColor = firstColor;
			toColor = thirdColor;
			reversed = true;
			break;
		case FOLDING_UP:
			fromColor = thirdColor;
			toColor = fourthColor;
			reversed = true;
			break;
		case FOLDING_RIGHT:
			fromColor = secondColor;
			toColor = fourthColor;
			reversed = false;
			break;
		}
	}

	/**
	 * The paints must exist before setAlpha and setColorFilter run, since both write to all three
	 * paints.
	 */
	private void initPaints(int[] colors) {
		setColors(colors);
		this.path = new Path();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		this.leftPaint = new Paint(paint);
		this.rightPaint = new Paint(paint);
		this.shadowPaint = new Paint(paint);
		setAlpha(alpha);
		setColorFilter(colorFilter);
	}

	private void drawHorizontal(Canvas canvas) {
		// Android angles run clockwise from the right, so starting at 90 and sweeping 180 covers
		// the left half; the second arc covers the right half.
		canvas.drawArc(bounds, 90, 180, true, leftPaint);
		canvas.drawArc(bounds, -270, -180, true, rightPaint);
		path.reset();
		path.moveTo(halfSize, 0);
		// The curve runs from top centre to bottom centre and bulges sideways to x = curve.
		path.cubicTo(curve, 0, curve, size, halfSize, size);
	}

	private void setColors(int[] colors) {
		firstColor = colors[0];
		secondColor = colors[1];
		thirdColor = colors[2];
		fourthColor = colors[3];
	}

	private void drawVertical(Canvas canvas) {
		// A negative sweep runs counterclockwise: the first arc covers the upper half and the
		// second the lower half.
		canvas.drawArc(bounds, 0, -180, true, leftPaint);
		canvas.drawArc(bounds, -180, -180, true, rightPaint);
		path.reset();
		path.moveTo(0, halfSize);
		// The curve runs from left middle to right middle and bulges vertically to y = curve.
		path.cubicTo(0, curve, size, curve, size, halfSize);
	}

	@Override
	public void draw(Canvas canvas) {
		if (state != null) {
			drawFolding(canvas);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		// Requests from a child drawable are forwarded as if they came from this drawable.
		Callback callback = getCallback();
		if (callback != null) {
			callback.invalidateDrawable(this);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		setSize(bounds.width(), bounds.height());
	}

	@Override
	protected boolean onLevelChange(int level) {
		// 10000 / 2500 = 4 would index past the four phases, so the top level wraps to the first
		// phase.
		if (level == 10000) {
			level = 0;
		}

		// For example, level 3000 gives phase 1 (FOLDING_LEFT) with subLevel 500.
		int levelState = (int) (level / stepSize);
		state = FoldingDirection.values()[levelState];
		applyState(state);

		int subLevel = (int) (level % stepSize);
		boolean isMiddle = false;
		int originalLevel = 0;
		if (!reversed) {
			// Because 2500 is a multiple of 1250, level % 1250 equals subLevel only while subLevel
			// is below 1250. So isMiddle is true in the second half of a forward phase: level 2000
			// gives 2000 against 750.
			isMiddle = subLevel != (int) (level % (stepSize / 2));
		} else {
			// In a reversed phase isMiddle is true in the first half, and subLevel is mirrored.
			// For example, level 3000 gives originalLevel 500, isMiddle true and subLevel 2000.
			originalLevel = (int) (level % (stepSize / 2));
			isMiddle = subLevel == originalLevel;
			subLevel = (int) (stepSize - subLevel);
		}

		leftPaint.setColor(fromColor);
		rightPaint.setColor(toColor);
		// The filled curve takes the colour of one half before the phase midpoint and of the other
		// half after it.
		if (!isMiddle) {
			shadowPaint.setColor(rightPaint.getColor());
		} else {
			shadowPaint.setColor(leftPaint.getColor());
		}

		// setColor also replaces each paint's alpha with the colour's own alpha, so the drawable's
		// alpha is applied again.
		setAlpha(alpha);

		int delta = maxOffset - minOffset;
		float normalizedLevel = subLevel / stepSize;
		// For example, size 120 (delta 160) and subLevel 2000 give normalizedLevel 0.8 and curve
		// -20 + 128 = 108.
		curve = (int) (minOffset + normalizedLevel * delta);
		return true;
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.scheduleDrawable(this, what, when);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		leftPaint.setAlpha(alpha);
		rightPaint.setAlpha(alpha);
		// The curve fill stays slightly see-through: alpha 255 becomes 235, and 128 becomes 117.
		alpha = 235 * alpha / 255;
		shadowPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.colorFilter = cf;
		leftPaint.setColorFilter(cf);
		rightPaint.setColorFilter(cf);
		shadowPaint.setColorFilter(cf);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.unscheduleDrawable(this, what);
		}
	}
}
