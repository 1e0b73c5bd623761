/*
 * Message handler for the image selection screen, built on WeakHandler with the given owner. Any
 * exception raised while handling a message is logged under the SharingSelectActivity tag instead
 * of propagating.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.WeakHandler;

class ShareSelectHandler extends WeakHandler<SharingImageSelectActivity> {

    final SharingImageSelectActivity activity;


    ShareSelectHandler(SharingImageSelectActivity imageActivity, SharingImageSelectActivity owner) {
        super(owner);
        activity = imageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {

            }
        } catch (Exception e) {
            Logger.exception("SharingSelectActivity", e);
        }
    }

}
