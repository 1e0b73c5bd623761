package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.Device;

/**
 * The status strip over the player: the device's name and whether its sound is on.
 */
public class PlayerStatusRelativeLayout extends RelativeLayout {
    private TextView nameText;
    private ImageView audioIcon;
    private Device device;
    private boolean audioEnabled = true;

    public PlayerStatusRelativeLayout(Context context) {
        super(context);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the name and sound views after those the layout gives. */
    private void bindViews() {
        if (nameText == null) {
            nameText = new TextView(getContext());
            nameText.setTextColor(0xffffffff);
            nameText.setSingleLine(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(nameText, lp);
            audioIcon = new ImageView(getContext());
            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(audioIcon, lp);
        }
    }

    /** Shows the device's status; null shows an empty strip. */
    public void bindStatus(Device device) {
        this.device = device;
        bindViews();
        nameText.setText(device == null ? "" : device.getDisplayName());
        updateAudio();
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        updateAudio();
    }

    private void updateAudio() {
        bindViews();
        audioIcon.setImageResource(audioEnabled ? R.drawable.player_sel_mic_on : R.drawable.player_sel_mic_off);
        audioIcon.setVisibility(device == null ? View.GONE : View.VISIBLE);
    }
}
