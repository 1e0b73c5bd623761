/*
 * SeekBar listener for a VoiceSeekBar that shows each progress value as it changes and calls
 * setSoundState(true) on user drags. It reports the voice to voiceChangeListener only when
 * tracking stops.
 */
package com.bririrex.app.ui.widget;

import android.widget.SeekBar;

class VoiceSeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        owner.showValue(progress);
        // Progress set from code leaves the sound state alone.
        if(fromUser) {
            owner.setSoundState(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(owner.voiceChangeListener != null)
            owner.voiceChangeListener.onValueChanged(owner.getVoice());
    }
    
    
    final VoiceSeekBar owner;
    
    VoiceSeekChangeListener(VoiceSeekBar v) {
        owner = v;
    }
}
