/*
 * Switches a LiveMediaController2 between live and playback in an AsyncTask. The seek bar is
 * disabled before the work starts and re-enabled afterwards, and seeking is then cleared. A mode
 * at or above the bar's maximum asks the PlaySwitcher for the live URL; a lower mode seeks to a
 * time.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.TimeSeekbar;

class PlaybackSwitchTask extends AsyncTask<Object, Object, Boolean> {
    
    final LiveMediaController2 owner;
    final int mode;
    final long seekTime;
    
    PlaybackSwitchTask(LiveMediaController2 nowner, int position, long seekTime){
        owner = nowner;
        mode = position;
        this.seekTime = seekTime;
    }
    
    @Override
    protected Boolean doInBackground(Object... params) {
        if (mode >=  owner.seekBar2.getMax() ) {
            if (owner.switcher.playUrl(owner.deviceInfo.getLivePlayUrl())) {
                owner.currentPosition = Integer.MAX_VALUE;
                owner.playbackMode = 1;
            }
        } else {
            // A seekTime of -1 means the time comes from the progress through TimeSeekbar.
            long newTime = -1 == seekTime?(((TimeSeekbar)owner.seekBar2).getDateByProgress(mode)):seekTime;
            Logger.debug("LiveMediaCtrller", "switch playback ----seekProgress----:" + mode + ",switch to data:" + newTime);
            // playbackMode must be 2 during the seek and is restored if seekToTime fails, so a
            // failed seek leaves the mode unchanged.
            int temp = owner.playbackMode; 
            owner.playbackMode = 2;
            if (owner.switcher.seekToTime(owner.playbackMode , newTime)) {
                owner.currentPosition = mode;
            }else{
                owner.playbackMode = temp;
            }

        }
        // The result is always true, so onPostExecute always calls setTitle; a failed switch shows
        // only in the unchanged mode and position.
        return true;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        owner.seekBar2.setEnabled(true);
        if (!result) {
            Logger.error("LiveMediaCtrller", "playSeekBar playbackLiveSwitch falied.");
        } else {
            owner.setTitle(owner.fileName);
        }
        owner.seeking = false;
        owner.onBeforeShow();
    }
    @Override
    protected void onPreExecute() {
        owner.seekBar2.setEnabled(false);
    }

}
