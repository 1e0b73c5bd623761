/*
 * SeekBar turned on its side. Measuring and size callbacks swap width and height, drawing rotates
 * the canvas by -90 degrees, and touches map the vertical position to progress, with the top at
 * the maximum.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    
    private AutoHideListener stopTouchListener;
    
    public VerticalSeekBar(Context context) {
        super(context);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped before reaching SeekBar, so it lays out its track along the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }
    
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with the specs swapped, then swaps the measured sizes back so the view itself
        // is tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    
    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // Translating by the height after the -90 degree rotation lines the horizontal drawing up
        // with the tall view.
        c.translate(-getHeight(), 0);
        // onSizeChanged 方法对于图片的坐标是没有改变的 所以要对图片进行 旋转 之后要坐标对应变换
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        super.onDraw(c);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar declines the event; an enabled one consumes every event.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Progress comes from the touch height, with the top at the maximum: with max 100,
                // height 400 and y 100 the result is 100 - 25 = 75.
                setProgress(getMax()
                        - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger calls the stop-touch listener's onAction, if one is set.
                if (stopTouchListener != null) {
                    stopTouchListener.onAction();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
    
    public void setMaximum(int maximum) {
        this.setMax(maximum);
    }
    
    public int getMaximum() {
        return this.getMax();
    }
    
    public void setOnStopTouchListener(AutoHideListener listener) {
        this.stopTouchListener = listener;
    }
    
    @Override
    public void setProgress(int progress) {
        // The expression reduces to progress itself; the size callback and invalidate then refresh
        // the thumb's position.
        super.setProgress(getMax() - (getMax() - progress));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }
}
