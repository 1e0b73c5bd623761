/*
 * GridView whose onInterceptTouchEvent always returns false. Touch gestures therefore go to the
 * child views first, and the grid only sees the events they leave unhandled.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 禁止滑动GridView
 *
 */
public class BanSlipGridView extends GridView {
    public BanSlipGridView(Context context) {
        super(context);
    }

    public BanSlipGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BanSlipGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
