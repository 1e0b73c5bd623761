/*
 * A joystick-style control: a knob image (imgCtr) is dragged over a background circle (imgBg)
 * inflated from a layout. The touch listener routes the knob's down, move and up events to
 * onPressed, onDragged and onReleased. onPressed records screen positions and, once, the knob's
 * original bounds. onDragged moves the knob by the pointer delta, keeps the move only while its
 * centre stays within the background radius, optionally locks vertical motion, and reports offset
 * and quadrant to the TouchMoveListener. onReleased puts the knob back. The computeProgress
 * methods map a signed offset onto a 0..max range.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.R;

/**
 *	自定义控制圆圈 触摸拖动控制图标
 * 
 */
public class CustomCtrCircle extends LinearLayout
{

	private View rootView;
	
	Context context;
	
	public ImageView imgCtr;
	private ImageView imgBg;
	
	private TouchMoveListener moveListener;

	/**
	 * The knob's layout bounds at the first press, used to restore it on release and to lock
	 * vertical motion.
	 */
	private int originLeft, originRight, originTop, originBottom;

	private int ctrCenterX, ctrCenterY;

	private int curCenterX, curCenterY;

	private int bgCenterX, bgCenterY;

	private int[] bgLocation = new int[2];

	private int[] ctrLocation = new int[2];

	private int[] ctrLocationNow = new int[2];

	private int distance;

	private int deltaX;

	private int deltaY;

	private int halfSize;

	private int bgHalfSize;

	double scaleRatio;

	/**
	 * Last accepted knob bounds, reapplied when a move would leave the background circle.
	 */
	private int curLeft, curRight, curTop, curBottom, centerOffset;

	/**
	 * Screen position of the previous pointer event, so each move applies only the step since
	 * then.
	 */
	int anchorX, anchorY;

	private boolean originSaved;

	/**
	 * Screen y grows downward: 1 is upper-right, 2 upper-left, 3 lower-left, 4 lower-right of the
	 * background centre.
	 */
	private int quadrant;
	
	public boolean dragEnabled = true;
	public boolean allowVertical = true;

	private OnTouchListener touchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			final int action = event.getAction();
			// Touches on imgBg are consumed but otherwise ignored.
			if (view != imgCtr)
				return true;
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				onPressed(view, event);
				break;

			case MotionEvent.ACTION_MOVE:
				onDragged(view, event);
				break;

			case MotionEvent.ACTION_UP:
				onReleased(view, event);
				break;
			}
			// Returning true on ACTION_DOWN is what lets this listener receive the following move
			// and up events.
			return true;
		}
	};

	public CustomCtrCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		rootView = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.circle_layout_custom, this);
		imgCtr = (ImageView) rootView.findViewById(R.id.img_ctr);
		imgBg = (ImageView) rootView.findViewById(R.id.img_bg);
		imgCtr.setOnTouchListener(touchListener);
		imgBg.setOnTouchListener(touchListener);
	}

	final void onPressed(View view, MotionEvent event)
	{
		if(!dragEnabled)
			return ;
		if (moveListener != null)
		{
			moveListener.onTouchDown(view, event);
		}

		// Captured only on the first press, so every release returns the knob to that same
		// position.
		if (!originSaved)
		{
			originLeft = view.getLeft();
			originRight = view.getRight();
			originTop = view.getTop();
			originBottom = view.getBottom();
			originSaved = true;
		}

		imgBg.getLocationOnScreen(bgLocation);
		imgCtr.getLocationOnScreen(ctrLocation);
		imgCtr.getLocationOnScreen(ctrLocationNow);

		// Centres are built from widths only, so both images are treated as square.
		halfSize = imgCtr.getWidth() / 2;
		bgHalfSize = imgBg.getWidth() / 2;

		bgCenterX = bgLocation[0] + bgHalfSize;
		bgCenterY = bgLocation[1] + bgHalfSize;

		ctrCenterX = ctrLocationNow[0] + halfSize;
		ctrCenterY = ctrLocationNow[1] + halfSize;

		anchorX = ctrCenterX;
		anchorY = ctrCenterY;

		curLeft = view.getLeft();
		curRight = view.getRight();
		curTop = view.getTop();
		curBottom = view.getBottom();

		centerOffset = bgHalfSize - halfSize;
	}

	final void onDragged(View view, MotionEvent event)
	{
		if(!dragEnabled)
			return ;
		int offsetX = (int) event.getRawX() - anchorX;
		int offsetY = (int) event.getRawY() - anchorY;

		int left = view.getLeft() + offsetX;
		int top = view.getTop() + offsetY;
		int right = view.getRight() + offsetX;
		int bottom = view.getBottom() + offsetY;

		// The knob is first moved tentatively so getLocationOnScreen reports the new position.
		view.layout(left, top, right, bottom);

		imgCtr.getLocationOnScreen(ctrLocationNow);

		curCenterX = ctrLocationNow[0] + halfSize;
		curCenterY = ctrLocationNow[1] + halfSize;

		if (curCenterX >= bgCenterX && curCenterY <= bgCenterY)
		{
			quadrant = 1;
			// Centre relative to the background's top-left. Example: bgHalfSize 100 and knob
			// centre at (160,40) gives deltas -60 and 60, distance 84, which is inside the circle.
			int ctrCurCenterX = ctrLocationNow[0] - bgLocation[0] + halfSize;
			int ctrCurCenterY = ctrLocationNow[1] - bgLocation[1] + halfSize;
			deltaX = bgHalfSize - ctrCurCenterX;
			deltaY = bgHalfSize - ctrCurCenterY;
			distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		} else if (curCenterX <= bgCenterX && curCenterY <= bgCenterY)
		{
			quadrant = 2;

			int ctrCurCenterX = ctrLocationNow[0] - bgLocation[0] + halfSize;
			int ctrCurCenterY = ctrLocationNow[1] - bgLocation[1] + halfSize;
			deltaX = bgHalfSize - ctrCurCenterX;
			deltaY = bgHalfSize - ctrCurCenterY;
			distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		} else if (curCenterX <= bgCenterX && curCenterY >= bgCenterY)
		{
			quadrant = 3;

			int ctrCurCenterX = ctrLocationNow[0] - bgLocation[0] + halfSize;
			int ctrCurCenterY = ctrLocationNow[1] - bgLocation[1] + halfSize;
			deltaX = bgHalfSize - ctrCurCenterX;
			deltaY = bgHalfSize - ctrCurCenterY;
			distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		} else if (curCenterX >= bgCenterX && curCenterY >= bgCenterY)
		{
			quadrant = 4;

			int ctrCurCenterX = ctrLocationNow[0] - bgLocation[0] + halfSize;
			int ctrCurCenterY = ctrLocationNow[1] - bgLocation[1] + halfSize;
			deltaX = bgHalfSize - ctrCurCenterX;
			deltaY = bgHalfSize - ctrCurCenterY;
			distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		}

		// A move that puts the knob centre at or beyond the background radius is undone by keeping
		// the previous accepted bounds.
		if (distance < bgHalfSize)
		{

			curLeft = left;
			curRight = right;
			curTop = top;
			curBottom = bottom;
		}
		if(!allowVertical)
		{
			curTop = originTop;
			curBottom = originBottom;
		}
		view.layout(curLeft, curTop, curRight, curBottom);

		// The anchor follows the pointer even when the move was rejected.
		anchorX = (int) event.getRawX();
		anchorY = (int) event.getRawY();

		// Offsets are measured from the centre at press time using the tentative position, so they
		// follow the pointer rather than the clamped knob; dy is flipped so dragging up is
		// positive.
		int dx = curCenterX - ctrCenterX;
		int dy = ctrCenterY - curCenterY;

		if (moveListener != null)
		{
			moveListener.onMove(dx, dy, centerOffset, quadrant);
		}
	}

	final void onReleased(View view, MotionEvent event)
	{
		// The listener hears the release even when dragging is disabled, but the knob is restored
		// only when it is enabled.
		if (moveListener != null)
		{
			moveListener.onTouchUp(view, event);
		}
		if(!dragEnabled)
			return ;

		view.layout(originLeft, originTop, originRight, originBottom);
	}
	
	
	/**
	 * Maps value linearly from [-halfRange, halfRange] to [0, maxValue] and clamps it. Example:
	 * halfRange 10, maxValue 100, value 5 gives 100/20*15 = 75. A value of 0 returns
	 * (1+maxValue)/2, here 50.5, and value equal to halfRange returns maxValue truncated to a
	 * whole number.
	 */
	public float computeProgress(float value , float halfRange , float maxValue)
	{
		if (value == 0.0f)
		{
			return (1.0f + maxValue) / 2.0f;
		}
		
		float result = maxValue / (2*halfRange) * (halfRange + value);
		if(result < 0)
		{
			result = 0;
		}else if(result > maxValue)
		{
			result = maxValue;
		}
		
		if(value == halfRange)
		{
			result = (int)maxValue;
		}
		
		return result;
	}

	/**
	 * Same mapping as computeProgress, but value equal to halfRange returns maxValue without
	 * truncation.
	 */
	public float computeExactProgress(float value , float halfRange , float maxValue)
	{
		float result = 0.0f;
		
		if (value == 0.0f)
		{
			result = (1.0f + maxValue) / 2.0f;
		}else 
		{
			float calcTemp = maxValue / (2 * halfRange) * (halfRange + value);
			if(calcTemp < 0)
			{
				calcTemp = 0;
			}else if(calcTemp > maxValue)
			{
				calcTemp = maxValue;
			}
			result = calcTemp;
			if(value == halfRange)
			{
				result = maxValue;
			}
		}
		
		return result;
	}

	public ImageView getImgBg()
	{
		return imgBg;
	}
	public ImageView getImgCtr()
	{
		return imgCtr;
	}
	
	/**
	 * A null listener turns off all touch and move callbacks.
	 */
	public void setTouchMoveListener(TouchMoveListener listener)
	{
		moveListener = listener;
	}

}
