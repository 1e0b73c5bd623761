/*
 * Click listener for a VoiceSeekBar's controls. It routes the sound button, the microphone button
 * and the two step buttons to the owner, then reports the owner's current voice to
 * voiceChangeListener.
 */
package com.bririrex.app.ui.widget;

import android.view.View;

import com.bririrex.app.R;

/**
 * Handles the voice bar's buttons. The decrease button passes false to setStep and the increase
 * button passes true.
 */
class VoiceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sound:
                owner.updateSoundIcon();
                break;

            case R.id.btn_decrease:
                owner.setStep(false);
                break;

            case R.id.btn_increase:
                owner.setStep(true);
                break;
                
            case R.id.img_mic:
                owner.updateMicIcon();
                break;
            default:
                break;
        }
        // This runs after every click, including ids that are not matched and icon toggles, so the
        // listener can receive a value that did not change.
        if(owner.voiceChangeListener != null)
            owner.voiceChangeListener.onValueChanged(owner.getVoice());
    }

    final VoiceSeekBar owner;

    VoiceClickListener(VoiceSeekBar v) {
        owner = v;
    }
}
