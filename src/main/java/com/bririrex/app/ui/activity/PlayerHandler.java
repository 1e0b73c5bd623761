/*
 * Handles messages for a player activity. While the activity is not paused, a few message codes
 * change views: hiding the controls or the snapshot, finishing, showing a tip text, or reacting to
 * video output and view readiness. Every unpaused message is then forwarded to
 * activity.handleMessage. While paused, messages are dropped, including the forward.
 */
package com.bririrex.app.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

class PlayerHandler extends WeakHandler<AbsPlayerActivity>{

	final AbsPlayerActivity activity;
	
	/**
	 * The activity is passed twice: t goes to WeakHandler, while the activity field keeps its own
	 * reference.
	 */
	PlayerHandler(AbsPlayerActivity activity, AbsPlayerActivity t){
		super(t);
		this.activity = activity;
	}
 
	@Override
    public void handleMessage(Message msg) {
		if(activity.paused) {
		    return; 
		} 
        switch (msg.what) {
	        case 0:
                activity.controlView.setVisibility(View.GONE);
	            break;
	        case 2:
                if(activity.snapshotView != null){
                    activity.snapshotView.setImageBitmap(null);
                    activity.snapshotView.setVisibility(View.GONE);
                }
	            break;
	        case 9:
                activity.finish();
	            break;
	        // The libvlc media-player error event sets a status tip and ends playback with
	        // SCREEN_ORIENTATION_UNSPECIFIED.
	        case EventHandler.MediaPlayerEncounteredError:
                activity.statusText.setText(R.string.tips_fix_orientation);
                activity.onPlayEnd(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	            break;
	        case EventHandler.MediaPlayerVout:
                // On video output the controls are hidden only when the activity is not active.
                if(!activity.active) {
                    activity.controlView.setVisibility(View.GONE);
                }
	            break;
	        case 4097:
                activity.onViewReady();
	            break;
	        default:
	            break;
        }
        // Reached for every unpaused message, including the codes handled above.
        activity.handleMessage(msg);
	}
}
