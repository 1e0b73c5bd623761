/*
 * Forwards bind status messages to the router config screen: what 1 carries an Integer in obj for
 * onBindStatus, and other codes are ignored.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class RouterCfgHandler extends WeakHandler<RouterCfgActivity>
{
    final RouterCfgActivity activity;

    RouterCfgHandler(RouterCfgActivity activity, RouterCfgActivity owner)
    {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // An obj that is not an Integer throws ClassCastException.
                activity.onBindStatus((Integer) (msg.obj));
                break;

            default:
                break;
        }
    }
}
