/*
 * Relays seek bar callbacks to LiveMediaController2. Touch start and end go to onStartSeek and
 * onStopSeek, and user drags while the controls are showing post message 2 carrying the target
 * time.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.widget.SeekBar;

import com.bririrex.app.ui.widget.TimeSeekbar;

 class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final LiveMediaController2 owner;
    
    SeekBarListener2(LiveMediaController2 nowner){
        owner = nowner;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser&&owner.isOsdShowing()){
            owner.idleCount = 0;
            final Message msg = owner.uiHandler.obtainMessage();
            msg.what = 2;
            // Dragging to the end sends Integer.MAX_VALUE, the value used for live; otherwise arg1
            // is the epoch second for the progress, or now if that maps to 0.
            if(progress>=owner.seekBar2.getMax()){
                msg.arg1 = Integer.MAX_VALUE;
            }else{
                int temptime = (int) ((TimeSeekbar)owner.seekBar2).getDateByProgress(progress);
                msg.arg1 = temptime == 0?(int) (System.currentTimeMillis() / 1000):temptime;
            }
            msg.arg2 = 1;
            owner.uiHandler.sendMessage(msg);
        }
        // Programmatic changes enable seekController only outside playback mode.
        if(!fromUser){
            owner.seekController.setEnabled(owner.playbackMode==2?false:true);
        } 
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.onStartSeek(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.onStopSeek(seekBar);
    }
}
