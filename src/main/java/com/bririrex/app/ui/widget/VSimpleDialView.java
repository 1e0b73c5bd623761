/*
 * Gauge drawing ticks every 3 degrees from 135 to 405 and a triangular pointer at currentAngle,
 * centered in the view with a radius of half the shorter side. setSpeed turns a value into a
 * target angle, stores one fortieth of the remaining distance in speedStep and starts a
 * SpeedAnimThread only if none exists yet. Ticks at or beyond currentAngle use the orange paint
 * and those before it the gray one, so the lit arc runs from the pointer to 405.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.R;

/**
 * 中心有指针的仪表盘
 */
public class VSimpleDialView extends View {

	private int viewWidth,viewHeight;
	/**
	 * Degrees; 405 is 45 past a full turn, so the sweep covers 270 degrees.
	 */
	private static final int []  angleRange = {135,405 };
	private Point center;
	private int radius;
	float targetAngle, currentAngle,speedStep;
	Thread animThread;
	
	private Paint activePaint = new Paint();
	private Paint inactivePaint = new Paint();
	public WeakHandler<VSimpleDialView> refHolder = new DialViewRef(this,this);

	public VSimpleDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Starts at 405, the zero-speed end, with the pointer already there.
		targetAngle = angleRange[1];
		currentAngle = targetAngle;
		int color = context.getResources().getColor(R.color.orange);
		int color2 = context.getResources().getColor(R.color.gray_simple);
		activePaint.setColor(color);
		activePaint.setStrokeWidth(2);
		activePaint.setAntiAlias(true);
		activePaint.setStyle(Style.FILL);
		inactivePaint.setColor(color2);
		inactivePaint.setStrokeWidth(2);
		inactivePaint.setAntiAlias(true);
		inactivePaint.setStyle(Style.FILL);
	}

	private void startAnimation(){
		if(animThread == null){
			animThread = new SpeedAnimThread(this, "view_speed");
			animThread.start();
		}
	}
	
	private void drawDial(Canvas canvas){
	
		// A tick at angle a runs from (cx - r·cos a, cy + r·sin a) inward to 90% of the radius,
		// placing 135 at lower right, 270 at the top and 405 at lower left.
		for(int angle=angleRange[0];angle<=angleRange[1];angle++){
			if( angle % 3 == 0){
				float deltaX = (float)Math.sin(Math.toRadians(angle)) * radius;
				float deltaY = (float)Math.cos(Math.toRadians(angle)) * radius;
				if(angle >= currentAngle)
					canvas.drawLine(center.x-deltaY, center.y + deltaX, center.x - deltaY * 0.9f, center.y + deltaX * 0.9f, activePaint);
				else
					canvas.drawLine(center.x-deltaY, center.y + deltaX, center.x - deltaY * 0.9f, center.y + deltaX * 0.9f, inactivePaint);
			}
		}
		
		// With b = 90 - currentAngle, sin b and cos b equal cos and sin of the angle, so the tip
		// sits at 89% of the radius along the same direction as the ticks, and the base corners
		// sit 5 degrees to each side at 81%.
		float angle = -currentAngle + 90f;
		float deltaX = (float)Math.sin(Math.toRadians(angle)) * radius * 0.89f;
		float deltaY = (float)Math.cos(Math.toRadians(angle)) * radius * 0.89f;
		float deltaX1 = (float)Math.sin(Math.toRadians(angle-5f)) * radius * 0.81f;
		float deltaY1 = (float)Math.cos(Math.toRadians(angle-5f)) * radius * 0.81f;
		float deltaX2 = (float)Math.sin(Math.toRadians(angle+5f)) * radius * 0.81f;
		float deltaY2 = (float)Math.cos(Math.toRadians(angle+5f)) * radius * 0.81f;
		
		Path path = new Path();
		path.moveTo(center.x - deltaX, center.y + deltaY);
		path.lineTo(center.x - deltaX1, center.y + deltaY1);
		path.lineTo(center.x - deltaX2, center.y + deltaY2);
		path.close();
		canvas.drawPath(path, activePaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawDial(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(viewWidth != getWidth() || viewHeight != getHeight()){
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Center and radius are recomputed only when the size changes; drawDial reads center,
			// so it depends on a layout pass before drawing.
			center = new Point(viewWidth/2,viewHeight/2);
			radius = viewWidth > viewHeight ? viewHeight/2 : viewWidth/2;
		}
	}

	//将设置的值按角度范围换算成目标角度，值越大角度越小
	public void setSpeed(float speed) {
		// Speed is capped at 270, the sweep width, and the target is 405 minus speed truncated to
		// int; e.g. speed 90 gives 315 and speed 0 gives 405, so larger speeds move the pointer
		// back toward 135.
		speed = Math.min(speed, this.angleRange[1] - this.angleRange[0]);
		float targetAngle = (int) (-speed + angleRange[1]);
		if(this.targetAngle != targetAngle) {
			this.targetAngle = targetAngle;
			// Only a changed target resets the step; e.g. moving from 405 to 315 steps by -2.25.
			speedStep = (this.targetAngle - this.currentAngle) / 40;
			startAnimation();

		}
	}
}
