package com.bririrex.app.ui.fragment;

import android.view.View;

/**
 * Watches the scroll content of the plane parameter page: when its height changes (the rows are
 * resized after a rotation), the spacer and scroll position are adjusted again.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final PlaneSettingParam fragment;

    LayoutChangeListener(PlaneSettingParam fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Posted so the current layout pass finishes before the spacer height is changed; the
        // last stored containerTop is kept.
        if (bottom - top != oldBottom - oldTop) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    fragment.adjustScrollHeight(null);
                }
            });
        }
    }
}
