/*
 * Container that stops a scrolling parent from taking over gestures aimed at its contents. While a
 * touch falls inside this view, every event except ACTION_UP asks parentView to stop intercepting,
 * and ACTION_UP lets it intercept again. Nothing happens until setParentView is called, and the
 * decision to intercept is still left to LinearLayout.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bririrex.app.ui.connect.TouchHitUtils;

public class MapWrapView extends LinearLayout {
    private ViewGroup parentView;
    private boolean intercepting = true;
    public MapWrapView(Context context) {
        super(context);
    }

    public MapWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (TouchHitUtils.isTouchInside(this, event)) {
            if (parentView != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                    intercepting = true;
                } else {
                    parentView.requestDisallowInterceptTouchEvent(true);
                    intercepting = false;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }
}
