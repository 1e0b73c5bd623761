/*
 * Handler bound through WeakHandler to a FrameHorizontalShowView. On message 6688 it recomputes
 * the visibility of the view's inner view and of the frame itself, using its media controller and
 * flags.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.ui.widget.WeakHandler;

class HorizontalShowHandler extends WeakHandler<FrameHorizontalShowView>{
    final FrameHorizontalShowView owner;
    
    HorizontalShowHandler(FrameHorizontalShowView nowner, FrameHorizontalShowView referent){
        super(referent);
        owner = nowner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6688:
                // This stays false without a media controller, so the inner view is hidden; the
                // inner view shows only when the controller reports it is not available.
                boolean available = false;
                if(owner.mediaCtrl!=null){
                    available = !owner.mediaCtrl.isAvailable();
                }
                owner.view.setVisibility(available?View.VISIBLE:View.GONE);
                // The frame shows only in landscape with both visibleByUser and hiddenByUser set;
                // any false flag hides it.
                owner.setVisibility((owner.landscape && owner.visibleByUser && owner.hiddenByUser)?View.VISIBLE:View.GONE);
                break;
        }
    }
}
