/*
 * Speed dial. setSpeed maps a speed to a target needle angle and a per-refresh step, an animation
 * thread and the handler move currentAngle, and updateView rotates the needle and writes the
 * readout.
 */
package com.bririrex.app.ui.widget;
import com.bririrex.app.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.MapUtils;

public class VSpeedDialView extends LinearLayout {
    
    private float speed = 0;
    private ImageView       needleView;
    private ImageView       backgroundView;
    private TextView        speedText;
    
    private Context         context;
    /**
     * 每次刷新指针转动的角度步长
     */
    float                   step;
    /**
     * -130 至 130（260）
     */
    float                   targetAngle   = -130.0F;
    /**
     * -130 至 130（260）
     */
    float                   currentAngle  = targetAngle;
    /**
     * Non-null while an animation thread is set; startAnimation creates a new one only when this
     * is null.
     */
    Thread                  animThread;
    
    public WeakHandler<VSpeedDialView> handler = new SpeedDialHandler(
            this, this);
    
    public VSpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void startAnimation() {
        if (animThread == null) {
            animThread = new SpeedAnimThread2(this, "view_speed");
            animThread.start();
        }
    }
    
    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_speed_dial, this);
        needleView = (ImageView) findViewById(R.id.img_speed_dial_needle);
        backgroundView = (ImageView) findViewById(R.id.img_speed_dial_background);
        speedText = (TextView) findViewById(R.id.text_speed_view);
        updateView();
    }
    
    final void updateView() {
        if (needleView != null) {
            needleView.setRotation(currentAngle);
            float speedValue = speed;
            // While the needle is still moving, the readout shows currentAngle + 130, so the
            // number climbs with the needle instead of jumping to the new speed.
            if (currentAngle != targetAngle) {
                speedValue = currentAngle + 130.0F;
            }
            speedText.setText(MapUtils.formatDistance((int) (speedValue * 1000)));
        }
    }
    
    public void setSpeed(float speed) {
        this.speed = speed;
        // Speeds above 260 are capped; for example, speed 60 gives a target of -70.
        targetAngle = Math.min(speed, 260.0F) - 130.0F;
        // Splits the remaining sweep into 40 equal steps: going from -130 to -70 gives a step of
        // 1.5 degrees.
        step = (targetAngle - currentAngle) / 40.0F;
        startAnimation();
    }
}
