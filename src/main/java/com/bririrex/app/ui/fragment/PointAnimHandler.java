/*
 * Animates the points label counting up in ten steps. The message's what field is the step number.
 * Each step below 10 shows what * total / 10 and schedules the next step 100 ms later, and step 10
 * shows the exact total. For a total of 250, step 3 shows 75. Updates stop while the fragment is
 * hidden or detached.
 */
package com.bririrex.app.ui.fragment;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class PointAnimHandler extends WeakHandler<UserPointInfoFragment> {
    final UserPointInfoFragment fragment;

    PointAnimHandler(UserPointInfoFragment fragment, UserPointInfoFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (fragment.isVisible()) {
            if (fragment.getActivity() != null) {
                int step = 10;
                if (step <= message.what) {

                    fragment.pointsLabel.setText(String.valueOf(fragment.points.totalPoints));
                } else {
                    fragment.pointsLabel.setText(String.valueOf(message.what * fragment.points.totalPoints / step));
                    fragment.handler.sendEmptyMessageDelayed(++message.what, 100);
                }
            }
        }
    }
}
