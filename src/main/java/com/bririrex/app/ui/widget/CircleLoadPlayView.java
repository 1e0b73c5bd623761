/*
 * Draws a circular load-progress indicator on top of an ImageView. While not paused, onDraw
 * strokes an outline circle and fills a pie wedge that grows clockwise from twelve o'clock, then
 * lets ImageView draw its image over it. setLoadProgress clears the image and turns a 0–100
 * percentage into the wedge angle. setResume stops the ring and shows a play icon instead.
 * onLayout recomputes the circle and wedge bounds from the current view size.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bririrex.app.R;

/**
 * 加载和播放控件
 * 
 *
 */
public class CircleLoadPlayView extends ImageView {

	float sweepAngle;
	int centerX;
	int centerY;
	int radius;
	/**
	 * Pixels by which the filled wedge is shrunk on each side so it sits inside the stroked
	 * outline.
	 */
	int inset = 3;
	boolean paused;
	
	private Paint strokePaint = new Paint();
	private Paint fillPaint = new Paint();
	private RectF arcBounds = new RectF();;
	
	public CircleLoadPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int strokeColor = context.getResources().getColor(
				R.color.photo_sector_stroke_color);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(5);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(strokeColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!paused) {// 未暂停时绘制出控制view,显示进度
			// 先画边框圆
			canvas.drawCircle((float) centerX, (float) centerY, (float) radius,
					strokePaint);
			// A start angle of -90 puts the wedge's origin at twelve o'clock, and a positive sweep
			// grows it clockwise.
			canvas.drawArc(arcBounds, -90, sweepAngle, true, fillPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		// Six pixels are taken off the radius so the 5-pixel outline stroke, centred on the
		// circle, is not clipped at the view edge.
		radius = Math.min(centerX, centerY) - 6;
		arcBounds.left = centerX - radius + inset;
		arcBounds.top = centerY - radius + inset;
		arcBounds.right = centerX + radius - inset;
		arcBounds.bottom = centerY + radius - inset;
	}

	public void setLoadProgress(int arcPercent) {
		paused = false;
		// A resource id of 0 clears the image, so only the progress ring is visible while loading.
		setImageResource(0);
		if (arcPercent > 100) {
			arcPercent = 100;
		}
		if (arcPercent < 0)
			arcPercent = 0;

		// Each percent is 3.6 degrees, so 50 gives a 180-degree half disc and 100 gives a full
		// circle.
		sweepAngle = (float) arcPercent * 3.6f;
		invalidate();
	}
	
	public void setResume(){
		paused = true;
		sweepAngle = 0;
		setImageResource(R.drawable.gallery_selector_play);
	}

}
