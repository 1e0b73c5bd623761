package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.utils.SystemUtils;

/**
 * The portrait panel under the video: the camera's name and a microphone button that switches the
 * camera's recording sound on or off (VerticalShowTask sends the change to the device). Shown in
 * portrait only.
 */
public class FrameVerticalShowView extends RelativeLayout implements View.OnClickListener {
    /** Sets the camera's microphone. */
    static final int MODE_MIC = 9;

    Device cameraInfo;
    ImageView micButton;
    private TextView nameText;
    MediaController2 mediaCtrl;

    public FrameVerticalShowView(Context context) {
        super(context);
        initView(context);
    }

    public FrameVerticalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        nameText = new TextView(context);
        nameText.setSingleLine(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(nameText, lp);

        micButton = new ImageView(context);
        micButton.setImageResource(R.drawable.player_sel_mic_on);
        micButton.setOnClickListener(this);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(micButton, lp);
        applyOrientation(context.getResources().getConfiguration().orientation);
    }

    private void applyOrientation(int orientation) {
        setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    public void setMediaCtrl(MediaController2 mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
        if (mediaCtrl != null && mediaCtrl.playbackSource != null) {
            setCameraInfo(mediaCtrl.playbackSource);
        }
    }

    public void setCameraInfo(Device device) {
        this.cameraInfo = device;
        nameText.setText(device == null ? "" : device.getDisplayName());
        micButton.setVisibility(device == null ? View.GONE : View.VISIBLE);
        if (device != null) {
            micButton.setImageResource(device.params.isOpenMIC ? R.drawable.player_sel_mic_on
                    : R.drawable.player_sel_mic_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == micButton && cameraInfo != null) {
            ValueMaps item = new ValueMaps();
            // Asks for the opposite of the current state; the task flips the flag once the device
            // accepts.
            item.stringValues.put("mic_switch", cameraInfo.params.isOpenMIC ? "off" : "on");
            SystemUtils.executeTask(new VerticalShowTask(this, MODE_MIC, item));
        }
    }
}
