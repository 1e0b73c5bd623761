/*
 * Shared flight-control layer for the plane video screens. Two on-screen circles act as sticks,
 * and their drags, the auto/manual switch and, in manual mode, accelerometer readings all write
 * into device.imageSize and send API_PLANE_Ctr_Action through planeService. onBindView must run
 * before the other methods, because it finds the circles, the mode icon and the sensor they use.
 * Responses come back through controlCallback and are posted to handler2. isAutoMode mirrors
 * device.track.controlMode (0 auto, 1 manual) and decides the stick layout, the background images
 * and whether the accelerometer is registered.
 */
package com.bririrex.app.ui.plane;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.widget.CustomCtrCircle;
import com.bririrex.app.ui.widget.TouchMoveListener;

/**
 * 飞行共用控制
 */
public class PlaneBasicMediaCtrller extends PlaneVideoController implements SensorEventListener {
    private final String logTag2 = "PlaneBasicMediaCtrller";
    protected CustomCtrCircle leftCircle;
    protected CustomCtrCircle rightCircle;
    //true为自动模式
    protected boolean isAutoMode = true;
    protected ImageView modeIcon;
    protected boolean isDisabled;
    protected SensorManager sensorManager;
    protected Sensor rotationSensor;
    /**
     * Upper end of the stick range passed to the circles' progress calculations; 512 is the centre
     * used when recentring.
     */
    float touchRange = 1023f;
    /**
     * Timestamp in nanoseconds of the last sensor event that was sent, used to throttle
     * onSensorChanged.
     */
    private long lastSensorTime;
    /**
     * Loading frames shown on the right circle. They are loaded in onBindView, so start and stop
     * must not run before it.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Field initialisers run after the superclass constructor returns, so the handler and the
     * callback exist only from then on.
     */
    Handler handler2 = new ControlHandler(this);
    PlaneCallback controlCallback = new PlaneResponseCallback(this);

    public PlaneBasicMediaCtrller(Activity activity, AbsMediaPlayer absMediaPlayer, View parentView) {
        super(activity, absMediaPlayer, parentView);
    }

    /** The accelerometer goes with the screen, so it sends no control commands after it. */
    @Override
    public void release() {
        super.release();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, rotationSensor);
        }
    }


    private void updateBgImages() {
        // Images are chosen in layers: plane type first, then manual mode replaces the left image,
        // then pan-tilt control replaces the right one. The later checks win.
        if (SdkManager.getInstance().localeManager.config.planeType == 1) {
            leftCircle.getImgBg().setImageResource(R.drawable.ux_left);
            rightCircle.getImgBg().setImageResource(R.drawable.ux_right);
        } else {
            leftCircle.getImgBg().setImageResource(R.drawable.omni_left);
            rightCircle.getImgBg().setImageResource(R.drawable.omni_right);
        }
        if (!isAutoMode) {
            leftCircle.getImgBg().setImageResource(R.drawable.ux_left);
        }
        if (device.track.ptControlOn) {
            rightCircle.getImgBg().setImageResource(R.drawable.fly_pt_control_big);
        }
    }

    /**
     * Sets all four channels to 512, the centre of 0..1023, and sends them. This levels the sticks
     * whenever a circle is first touched.
     */
    public void updatePictureVisibility() {
        int mid = 512;
        device.imageSize.throttle = mid;
        device.imageSize.rudder = mid;
        device.imageSize.elevator = mid;
        device.imageSize.aileron = mid;
        planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Action, null, controlCallback);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        modeIcon = (ImageView) rootView.findViewById(R.id.control_model_mode_icon);
        leftCircle = (CustomCtrCircle) rootView.findViewById(R.id.fly_control_left);
        rightCircle = (CustomCtrCircle) rootView.findViewById(R.id.fly_control_right);
        // Auto mode is derived from the stored controlMode, so the toggle in onClick starts from
        // the device's last known state.
        isAutoMode = device.track.controlMode == 0;
        loadingAnimation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.fly_pt_calibration_loading);
        rootView.findViewById(R.id.fly_top).setOnClickListener(this);
        leftCircle.setTouchMoveListener(leftTouchListener);
        rightCircle.setTouchMoveListener(rightTouchListener);
        updateBgImages();
        // The accelerometer is only looked up here; it is registered later, when the user switches
        // to manual while the plane is flying.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setButtonsVisibility(boolean showLeftStick, boolean showRightStick) {
        // Lock or disabled hides both sticks. Indoors, both sticks show only in flight, with the
        // left one hidden during correction and the right one shown only in auto mode.
        if (isDisabled || device.track.isLock) {
            leftCircle.setVisibility(View.INVISIBLE);
            rightCircle.setVisibility(View.INVISIBLE);
        } else if (device.isIndoorMode()) {
            if (device.isFlying) {
                leftCircle.setVisibility(device.track.correct ? View.INVISIBLE : View.VISIBLE);
                rightCircle.setVisibility(isAutoMode ? View.VISIBLE : View.INVISIBLE);
            } else {
                leftCircle.setVisibility(View.INVISIBLE);
                rightCircle.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outdoors, without showLeftStick the left stick appears only when flying in manual
            // mode, and pan-tilt control always shows the right stick. Example: (true, false) in
            // manual outdoor flight shows the left stick and hides the right one unless pan-tilt
            // control is on.
            if (!showLeftStick) {
                leftCircle.setVisibility(device.isFlying && !isAutoMode ? View.VISIBLE : View.INVISIBLE);
            } else {
                leftCircle.setVisibility(device.isFlying ? View.VISIBLE : View.INVISIBLE);
            }
            if (!showRightStick) {
                rightCircle.setVisibility(device.track.ptControlOn ? View.VISIBLE : View.INVISIBLE);
            } else {
                if (device.track.ptControlOn) {
                    rightCircle.setVisibility(View.VISIBLE);
                } else {
                    if (!isAutoMode) {
                        rightCircle.setVisibility(View.INVISIBLE);
                    } else {
                        rightCircle.setVisibility(device.isFlying ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void refreshAutoButton() {
        // With pan-tilt control on, the right circle is shown with the pan-tilt image; otherwise
        // the backgrounds are redrawn and the right circle is hidden.
        if (device.track.ptControlOn) {
            rightCircle.setVisibility(View.VISIBLE);
            rightCircle.getImgBg().setImageResource(R.drawable.fly_pt_control_big);
        } else {
            updateBgImages();
            rightCircle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 外部用来更新按键的接口
     */

    public void onTouchReleased() {
    }

    public void onLeftMove() {
    }

    /**
     * Touch hooks for subclasses; the left and right down and up hooks default to onRockerDown and
     * onRockerUp.
     */
    public void onLeftTouchUp() {
        onRockerUp();
    }

    public void onLeftTouchDown() {
        onRockerDown();
    }

    public void onRightTouchDown() {
        onRockerDown();
    }

    public void onRightTouchUp() {
        onRockerUp();
    }

    private TouchMoveListener leftTouchListener = new LeftTouchListener(this);
    protected TouchMoveListener rightTouchListener = new RightTouchListener(this);

    public void startLoadingAnimation() {
        // The isRunning checks make repeated starts or stops do nothing. Stopping redraws the
        // backgrounds that the animation replaced.
        if (!loadingAnimation.isRunning()) {
            rightCircle.getImgBg().setImageDrawable(loadingAnimation);
            loadingAnimation.start();
        }
    }

    public void stopLoadingAnimation() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            updateBgImages();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.control_model_mode_icon:
            case R.id.plane_menu_ctr_mode_layout:
            case R.id.fly_top:
                // Each tap flips the mode, and the icon, backgrounds and controlMode are all set
                // from the new value.
                isAutoMode = !isAutoMode;
                modeIcon.setImageResource(isAutoMode ? R.drawable.bar_control_mode_icon_manual : R.drawable.bar_control_mode_icon_auto);
                updateBgImages();
                if (isAutoMode) {
                    device.track.controlMode = 0;
                    // Back in auto, the tilt input is dropped and the sticks are recentred, so no
                    // tilt value stays applied.
                    sensorManager.unregisterListener(this, rotationSensor);
                    if (!device.isIndoorMode()) {
                        setButtonsVisibility(false, false);
                    }
                    updatePictureVisibility();
                } else {
                    device.track.controlMode = 1;
                    if (!device.isIndoorMode()) {
                        // Outdoors, manual mode is sent to the plane with argument 0 and the left
                        // stick is shown.
                        planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, 0, controlCallback);
                        setButtonsVisibility(true, false);
                    }
                    // The accelerometer is registered only if the plane is already flying when
                    // manual is chosen.
                    if (sensorManager != null && !isAutoMode && device.isFlying) {
                        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
                // Both branches end by sending the mode command, which is answered through
                // controlCallback.
                planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Mode, null, controlCallback);
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // With GPS disabled or view mode 1, the tilt is only logged and nothing is sent.
        if (device.track.gpsDisabled || device.track.viewMode == 1) {
            Logger.debug(logTag2, "lgqtest " + device.track.gpsDisabled + "  " + device.track.viewMode);
        } else {
            // Each axis is converted with toDegrees and offset from 512. For example, values[0] of
            // 2.0 gives about 114.6 degrees, so elevator becomes 397.
            double azimuth = Math.toDegrees(sensorEvent.values[0]);
            double pitch = Math.toDegrees(sensorEvent.values[1]);
            double roll = Math.toDegrees(sensorEvent.values[2]);
            //手机传感器解析出来的数据和遥控器中参数是反过来的
            azimuth = 512 - azimuth;
            if (azimuth < 0)
                azimuth = 0;
            else if (azimuth > 1023)
                azimuth = 1023;
            pitch = 512 + pitch;
            if (pitch < 0)
                pitch = 0;
            else if (pitch > 1023)
                pitch = 1023;
            roll = 512 + roll;
            // Timestamps are in nanoseconds; dividing the gap by 1,000,000 and testing above 0
            // sends at most once per millisecond.
            if ((sensorEvent.timestamp - lastSensorTime) / 1000000 > 0) {
                lastSensorTime = sensorEvent.timestamp;
                // Azimuth feeds elevator and pitch feeds aileron, each already clamped to 0..1023.
                device.imageSize.elevator = (int) azimuth;
                device.imageSize.aileron = (int) pitch;
                planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Action, null, controlCallback);
            }
        }

    }


}
