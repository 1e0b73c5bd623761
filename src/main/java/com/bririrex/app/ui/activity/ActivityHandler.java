/*
 * Handler bound to the image pager activity through WeakHandler, which receives the second
 * constructor argument; incoming messages trigger no action.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ActivityHandler extends WeakHandler<OnroadImagesPagerActivity> {
    final OnroadImagesPagerActivity activity;

    ActivityHandler(OnroadImagesPagerActivity activity, OnroadImagesPagerActivity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
