/*
 * HorizontalScrollView that does not intercept gestures made with more than one pointer, so its
 * child views receive them, while single-pointer scrolling works as usual.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TimeSeekHorScrollview extends HorizontalScrollView {
    public TimeSeekHorScrollview(Context context) {
        super(context);
    }

    public TimeSeekHorScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSeekHorScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // super runs first even when its result is discarded, so the scroll view's own gesture
        // tracking still sees every event. With two or more pointers down, this method returns
        // false.
        boolean result=super.onInterceptTouchEvent(event);
        if(event.getPointerCount() > 1) {
            return false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
