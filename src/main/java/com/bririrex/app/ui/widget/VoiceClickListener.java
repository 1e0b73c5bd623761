package com.bririrex.app.ui.widget;

import android.view.View;

import com.bririrex.app.R;

/**
 * Handles the voice bar's buttons. voice_sub passes false to setStep and voice_add passes true.
 */
class VoiceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_soundOff:
                owner.updateSoundIcon();
                break;

            case R.id.voice_sub:
                owner.setStep(false);
                break;

            case R.id.voice_add:
                owner.setStep(true);
                break;
                
            case R.id.voice_mic:
                owner.updateMicIcon();
                break;
            default:
                break;
        }
        // Runs after every click, including ids not matched above, so the listener can get an
        // unchanged value.
        if(owner.voiceChangeListener != null)
            owner.voiceChangeListener.onValueChanged(owner.getVoice());
    }

    final VoiceSeekBar owner;

    VoiceClickListener(VoiceSeekBar v) {
        owner = v;
    }
}
