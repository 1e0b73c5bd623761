/*
 * Fling listener for the plane live player that takes no action when a fling is reported.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.player.OnFlingActionListener;

class PlaneLivePlayerListener implements OnFlingActionListener
{
    final PlaneLivePlayerActivity activity;

    PlaneLivePlayerListener(PlaneLivePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFling()
    {
    }
}
