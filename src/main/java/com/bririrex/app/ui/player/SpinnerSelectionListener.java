/*
 * Tracks thumbnail selection in the cover flow. Every change resets the idle count; in thumbnail
 * mode with an item selected, that item becomes the controller's pending seek and message 2 goes
 * to uiHandler with a target and arg2 set to 0.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final LiveMediaController owner;

    SpinnerSelectionListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.idleCount = 0;
        Object selected = owner.thumbCoverFlow.getSelectedItem();
        if (selected != null && owner.thumbMode) {
            owner.pendingSeek = (ThumbInfo) selected;
            Message msg = owner.uiHandler.obtainMessage();
            msg.what = 2;
            // Items before the last send their time divided by 1000, e.g. 90000 gives arg1 90; the
            // last item sends Integer.MAX_VALUE instead.
            if (position < owner.thumbCoverFlow.getCount() - 1) {
                msg.arg1 = (int) (owner.pendingSeek.time / 1000L);
            } else {
                msg.arg1 = Integer.MAX_VALUE;
            }
            msg.arg2 = 0;
            owner.uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        owner.idleCount = 0;
    }
}
