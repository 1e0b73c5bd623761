/*
 * Volume panel made of a 0 to 100 SeekBar, step buttons, and sound and mic toggles whose state
 * lives in each icon's view tag. The seek bar and all four buttons get listener objects created in
 * bindListeners, which take this view. setStep, showValue and the icon updaters are
 * package-visible. getVoice reports 0 whenever sound is off.
 */
package com.bririrex.app.ui.widget;
import com.bririrex.app.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 音量调节<br>
 * 
 */
public class VoiceSeekBar extends LinearLayout {
    private SeekBar voiceSeekBar; // 音量调整

    private ImageView increaseButton; // 增加按钮
    private ImageView decreaseButton; // 减小按钮
    private ImageView soundIcon; // 关闭或开启声音按钮
    private ImageView micIcon; // 关闭或开启麦按钮

    private View rootView;
    private TextView valueText;
    private String formatText;
    
    private View.OnClickListener buttonClickListener;
    VoiceChangeListener voiceChangeListener;
    private Context context;
    /**
     * 默认为0
     */
    private int currentVoice = 0;

    public VoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_voice_seekbar, this);
        initViews();
        bindListeners();
    }

    final void showValue(int value) {
        // formatText comes from a string resource and receives the value as its only format
        // argument.
        valueText.setText(String.format(formatText, value));
    }

    private void initViews() {
        formatText = context.getString(R.string.toast_tip_voice);
        valueText = (TextView) rootView.findViewById(R.id.text_voice_val);
        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.test_seekbar);
        soundIcon = (ImageView) rootView.findViewById(R.id.img_sound);
        micIcon = (ImageView) rootView.findViewById(R.id.img_mic);
        increaseButton = (ImageView) rootView.findViewById(R.id.btn_increase);
        decreaseButton = (ImageView) rootView.findViewById(R.id.btn_decrease);
        // Fixes the range at 0 to 100, the same bounds that setStep checks.
        voiceSeekBar.setMax(100);
        showValue(currentVoice);
        // Both tags start true, so isSoundOn and isMicOn return true before any update; the mic
        // toggle starts hidden.
        soundIcon.setTag(true);
        micIcon.setTag(true);
        micIcon.setVisibility(View.GONE);
    }

    private void bindListeners() {
        voiceSeekBar.setOnSeekBarChangeListener(new VoiceSeekChangeListener(this));
        buttonClickListener = new VoiceClickListener(this);
        soundIcon.setOnClickListener(buttonClickListener);
        micIcon.setOnClickListener(buttonClickListener);
        increaseButton.setOnClickListener(buttonClickListener);
        decreaseButton.setOnClickListener(buttonClickListener);
    }

    final void updateMicIcon() {
        // Each update flips the tag: it picks the drawable from the current value and then stores
        // the opposite, so a bare call toggles the state.
        if (isMicOn()) {
            micIcon.setBackgroundResource(R.drawable.ic_mic_on);
            micIcon.setTag(false);
        } else {
            micIcon.setBackgroundResource(R.drawable.ic_mic_off);
            micIcon.setTag(true);
        }
    }

    final void updateSoundIcon() {
        if (isSoundOn()) {
            soundIcon.setBackgroundResource(R.drawable.ic_sound_on);
            soundIcon.setTag(false);
        } else {
            soundIcon.setBackgroundResource(R.drawable.ic_sound_off);
            soundIcon.setTag(true);
        }
    }

    final void setStep(boolean increase) {
        int progress = voiceSeekBar.getProgress();
        // Any step turns sound on first; a result outside 0 to 100 is ignored, so increasing from
        // 100 leaves the bar at 100.
        if (increase) {
            progress++;
        } else {
            progress--;
        }
        setSoundState(true);
        if (progress >= 0 && progress <= 100) {
            voiceSeekBar.setProgress(progress);
        }
    }

    public boolean isSoundOn() {
        // The tag must hold a Boolean, which is unboxed here.
        return (Boolean)soundIcon.getTag();
    }

    public boolean isMicOn() {
        return (Boolean)micIcon.getTag();
    }

    public int getVoice() {
        // When sound is off this reports 0 while the bar keeps its position.
        return !isSoundOn() ? 0 : voiceSeekBar.getProgress();
    }

    /**
     * 设置开启、关闭时的效果
     */
    public void setMicState(boolean state) {
        // Stores the inverse because updateMicIcon flips it back, leaving isMicOn equal to state.
        micIcon.setTag(!state);
        updateMicIcon();
    }

    public void setOnVoiceChangeListener(VoiceChangeListener listener) {
        voiceChangeListener = listener;
    }

    /**
     * 设置开启、关闭时的效果
     */
    public void setSoundState(boolean state) {
        // Same inverse-then-flip pattern: after setSoundState(false), isSoundOn returns false.
        soundIcon.setTag(!state);
        updateSoundIcon();
    }

    public void setVoice(int voice) {
        // Voice 0 stores true, which the update flips to false and so turns sound off; any other
        // value ends with sound on. For example, after setVoice(0), getVoice returns 0.
        voiceSeekBar.setProgress(voice);
        // 根据音量更新soundIcon
        if (voice == 0) {
            soundIcon.setTag(true);
            updateSoundIcon();
        } else {
            soundIcon.setTag(false);
            updateSoundIcon();
        }
    }
}
