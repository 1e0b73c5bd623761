/*
 * Toggles the navigation bar on the activity's player frame when the player reports a visibility
 * change, but only on devices where UiUtils reports no permanent menu key.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.player.StateChangeListener;

class AbsPlayerCallback implements StateChangeListener
{
    final AbsPlayerActivity activity;

    AbsPlayerCallback(AbsPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean visible)
    {
        if(UiUtils.hasNoPermanentMenuKey())
        {
            // The third argument is the opposite of visible: a hidden state passes true and a
            // visible state passes false, while the last argument is true in both cases.
            if(!visible)
            {
                UiUtils.applyNavBarVisibility(activity, activity.playerFrame, true, true);
            }
            else
            {
                UiUtils.applyNavBarVisibility(activity, activity.playerFrame, false, true);
            }
        }
    }
}
