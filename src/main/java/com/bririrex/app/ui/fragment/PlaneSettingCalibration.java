/*
 * Calibration screen for level and compass calibration. onCreateView inflates the layout and binds
 * the buttons, images and progress bar. onActivityCreated, which runs after it, registers for
 * messages 1114134 and 1114117 on the SDK's planeManager, builds a ColorProgress dialog and wires
 * the two buttons to their listener classes. onMessage does no UI work itself: it re-sends each of
 * those two messages to the fragment's handler with the same id and payload. The constructor
 * creates the handler, a CalibrationListener callback and a timeout runnable, all bound to this
 * fragment; onDestroy removes the SDK listener.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.ColorProgress;
import com.bririrex.app.ui.widget.ColorProgressBuilder;

/**
 * 校准界面
 */
public class PlaneSettingCalibration extends AbsFragment implements MessageListener{
	
	Handler handler;
	TextView startButton, stopButton;
	boolean compassDone, levelDone;
	ProgressBar progressBar;
	ColorProgress calibrationDialog;
	protected Runnable timeoutTask;
	/**
	 * Local message ids 1 and 2 differ from the 1114xxx ids forwarded by onMessage, so
	 * removeMessages on one never drops the others.
	 */
	private final int MSG_COMPASS = 1;
	private final int MSG_LEVEL = 2;
	/**
	 * One minute, in milliseconds.
	 */
	private final int TIMEOUT_MS = 60*1000;
	float heading;
	ImageView compassImage;
	ImageView levelImage;
	boolean calibrating;
	
	/**
	 * The handler, callback and timeout runnable are made here, before any lifecycle callback, so
	 * they exist as soon as the fragment is constructed.
	 */
	public PlaneSettingCalibration() {
		this.compassDone = false;
		this.levelDone = false;
		callback = new CalibrationListener(this);
		handler = new PlaneCalibrationHandler(this);
		timeoutTask = new PlaneCalibrationRotateRunnable(this);
	}
	
	/**
	 * Adding 720 before the modulo keeps the result in 0 to 360 for angles down to -720. For
	 * example, -30 gives 690 % 360 = 330 and 370 gives 1090 % 360 = 10. Below -720 Java's %
	 * returns a negative value.
	 */
	float normalizeAngle(float angle) {
		return (angle + 720.0F) % 360.0F;
	}
	
	/**
	 * A delay of 0 neither sends nor cancels anything. Otherwise any pending message with the same
	 * id is removed first, so two calls leave a single message timed from the second call.
	 */
	final void scheduleMessage(int delayMS, int msgID) {
		if (delayMS == 0)
			return;
		this.handler.removeMessages(msgID);
		this.handler.sendMessageDelayed(this.handler.obtainMessage(msgID), delayMS);
	}

	final void cancelMessage(int msgID) {
		this.handler.removeMessages(msgID);
	}
	
	/**
	 * Four colours alternating yellow_dark and org_dark. It needs getActivity() to be non-null,
	 * which holds when it is called from onActivityCreated.
	 */
	private int[] getProgressColors() {
			return new int[] { getActivity().getResources().getColor(R.color.yellow_dark),
					getActivity().getResources().getColor(R.color.org_dark),
					getActivity().getResources().getColor(R.color.yellow_dark),
					getActivity().getResources().getColor(R.color.org_dark) };
	}
	
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected String getTitle() {
		return getResources().getString(R.string.str_calibration);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and removed in onDestroy; both ids are forwarded by onMessage.
		SdkManager.getInstance().planeManager.addListener(1114134, this);
		SdkManager.getInstance().planeManager.addListener(1114117, this);
		this.calibrationDialog = (ColorProgress) new ColorProgressBuilder(this.getActivity())
								.setColors(getProgressColors())
								.build();
		calibrationDialog.setAlpha(100);
		this.heading = 0;
		// startButton and stopButton were found in onCreateView, which runs before
		// onActivityCreated, so they are set here.
		startButton.setOnClickListener(new PlaneCalibrationHoriStartListener(this));
		stopButton.setOnClickListener(new PlaneCalibrationCompassStartListener(this));
	}

	Activity activity2;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity2 = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.plane_setting_calibration, null);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		compassImage =(ImageView)view.findViewById(R.id.calibration_compass_image);
		startButton = (TextView)view.findViewById(R.id.start_calibration_button);

		stopButton = (TextView)view.findViewById(R.id.stop_calibration_button);
		levelImage = (ImageView)view.findViewById(R.id.level_image);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SdkManager.getInstance().planeManager.removeListener(this);
	}

	
	@Override
	public boolean onMessage(int what, Object obj) {
		switch(what){
		case 1114134:
			//水平校准
			Logger.info("PlaneSettingCalibration", "水平校准成功");
			// obtainMessage ties the message to handler; what is then overwritten with the SDK id
			// and obj carries the SDK payload unchanged.
			Message msgHori = handler.obtainMessage();
			msgHori.what = 1114134;
			msgHori.obj = obj;
			handler.sendMessage(msgHori);
			break;
		case 1114117:
			//罗盘校准
			Logger.info("PlaneSettingCalibration", "罗盘校准成功");
			Message msgCompass = handler.obtainMessage();
			msgCompass.what = 1114117;
			msgCompass.obj = obj;
			handler.sendMessage(msgCompass);
			break;
		}
		// Returns false for both forwarded ids and for ignored ones.
		return false;
	}
	
	PlaneCallback callback;

}
