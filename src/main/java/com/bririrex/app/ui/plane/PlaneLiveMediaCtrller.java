/*
 * Drives the live-flight control screen: it looks up and wires the on-screen controls, listens for
 * plane and config service messages, and renders the shared device.track state as icons,
 * visibility, slider values, status text and spoken tips. onMessage forwards each handled message
 * code to uiHandler, and local timers (touch timeout, aux switch off, correction off, weak-signal
 * hint, status repeat) are posted through sendDelayedMsg, which drops any pending message with the
 * same code first. initView must run before the other methods, because view fields stay null until
 * findViews fills them; it also loads animations, sensors and text-to-speech, builds the mode list
 * and dialogs, binds listeners, registers for messages and calls refreshAll. flightHelper, the map
 * controller, is only assigned in initMap, and map mode shrinks the video area so the map fills
 * the screen. freeController undoes that setup and sets activity to null.
 */
package com.bririrex.app.ui.plane;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.map.GooglePlayUtils;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.bz.plane.control.SliderConfig;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.PlaneLivePlayerActivity;
import com.bririrex.app.ui.map.BaiduPlaneMapController;
import com.bririrex.app.ui.map.GooglePlaneMapController;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.connect.ImperialUnit;
import com.bririrex.app.ui.connect.Language;
import com.bririrex.app.ui.connect.MetricUnit;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.CompassView;
import com.bririrex.app.ui.widget.MarqueeTextView;
import com.bririrex.app.ui.widget.OptionAdapter;
import com.bririrex.app.ui.widget.PopupHelper;
import com.bririrex.app.ui.widget.VerticalSeekBar;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.io.File;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制器
 */
public class PlaneLiveMediaCtrller extends PlaneBasicMediaCtrller implements TextToSpeech.OnInitListener, View.OnTouchListener, MessageListener {
	/**
	 * Local message codes used as the "what" of uiHandler messages; they are small values, so they
	 * cannot collide with the large service codes that onMessage forwards to the same handler.
	 */
	final static int msgResetSliders = 3;
	final static int msgTouchTimeout = 4;
	final static int msgLeaveCorrect = 6;
	final static int msgCorrectOff = 7;
	final static int msgAuxOff = 8;
	final static int msgRepeatStatusTip = 9;
	final static int msgWeakSignalHint = 10;
	private final static int msgCode0 = 0;
	/**
	 * Delays in milliseconds passed to sendDelayedMsg.
	 */
	private final static int timeout2s = 2000;
	private final static int timeout3s = 3000;
	private final static int timeout5s = 5000;
	final static int timeout10s = 10000;

	private RelativeLayout rootLayout;
	private ImageView backButton;
	ImageView modeButton;
	ImageView pathSwitchIcon;
	private ImageView configButton;
	private ImageView urgencyButton;
	private ImageView goHomeButton;
	ImageView lockIcon;
	private ImageView flyButton;
	private ImageView secondPathToggle;
	ImageView firstPathToggle;
	private VerticalSeekBar auxSeekBar;
	private FrameLayout compassFrame;
	private SensorManager systemSensorManager;
	private Sensor orientationSensor;
	float currentAngle;
	float targetAngle;
	AccelerateInterpolator accelerateInterpolator;
	private AnimationDrawable flyAnim;
	private AnimationDrawable urgencyAnim;
	private AnimationDrawable correctAnim;
	private VerticalSeekBar leftSeekBar;
	private VerticalSeekBar rightSeekBar;
	TextView leftValueText;
	TextView rightValueText;
	ConfirmDialog confirmDialog;
	MessageCancelDialog messageDialog;
	private TextToSpeech tts;
	private ImageView pathUploadButton;
	private ImageView mapSwitchIcon;
	private ImageView signalIcon;
	private ImageView gpsIcon;
	private ImageView powerIcon;
	private LinearLayout pathModeLayout;
	private LinearLayout topBarLayout;
	private ImageView drawnPathIcon;
	private ImageView waypointPathIcon;
	private ImageView auxSwitchIcon;
	ImageView configIcon;
	CompassView compassLeft;
	CompassView compassRight;
	PopupWindow popupWindow;
	private TextView satelliteText;
	private TextView powerText;
	private RelativeLayout statusLayout;
	private CancelableTimer wifiScanTimer;
	String statusText;
	private AnimationDrawable goHomeAnim;
	private TextView centimetreText;
	private TextView decimetreText;
	private TextView speedPerSecText;
	private TextView centimetreUnitText;
	private TextView decimetreUnitText;
	private TextView speedPerSecUnitText;
	/**
	 * Listing of GlobalConfig.actionDir, refreshed by initModeList and saveActionPath;
	 * File.listFiles returns null when the directory is missing or unreadable, which
	 * saveActionPath replaces with an empty array but initModeList keeps.
	 */
	File[] actionFiles;
	private LinearLayout rowOneLayout;
	private LinearLayout rowTwoLayout;
	private LinearLayout rowThreeLayout;
	/**
	 * Slider bounds set by initSliderRange; each seek bar's max is set to max minus min, so a seek
	 * bar's progress counts from 0 rather than from the configured minimum.
	 */
	int leftMin;
	private int leftMax;
	private int leftRange;
	int rightMin;
	private int rightMax;
	private int rightRange;
	private ImageView correctIcon;
	private ImageView correctSwitchIcon;
	/**
	 * Set by onTouch when a slider area is touched; once both are true, touching either slider
	 * calls setButtonsVisibility(true, true).
	 */
	boolean leftTouched;
	boolean rightTouched;
	boolean leftSliderChanged;
	boolean rightSliderChanged;
	boolean slidersActive;
	private Animation arrowAnim;
	private MarqueeTextView statusView;
	private ImageView statusIcon;
	public PlaneMapController flightHelper;
	/**
	 * Both counters are zeroed by resetPath together with the rest of the path state.
	 */
	int dataCount;
	double distanceValue;
	int[] rollRangeArr = {-180, 180};
	int[] pitchRangeArr = {-90, 30};
	/**
	 * Mode entries pairing a mode id with an icon resource, filled by initModeList; updateIcons
	 * and the mode popup find the current mode by matching item.id, so a mode with no entry leaves
	 * the button image unchanged and opens no popup.
	 */
	List<PlanePoint> modeIconList = new ArrayList<>();
	private List<PlanePoint> speedIconList = new ArrayList<>();
	/**
	 * Start at -1 so the first updateGpsAndPower writes text and icon unless the device itself
	 * reports -1; afterwards they are rewritten only when the reported value changes.
	 */
	private int lastSatelliteCount = -1;
	private int lastPower = -1;
	/**
	 * Starts at 0 in the constructor, so updateIcons does not replace the mode button image while
	 * the current mode is still 0.
	 */
	int lastMode;
	private final float angleScale;
	/**
	 * Starts true in the constructor; toggleCompass flips it and picks one of two image pairs for
	 * the compass views.
	 */
	boolean compassFollow;
	/**
	 * Starts at -1 in the constructor so the first updateStatus call always differs and reaches
	 * showStatus, unless the status is -1.
	 */
	private int lastStatus;
	/**
	 * Status levels are 0 normal, 1 error and 2 warning (set in the constructor); showStatus picks
	 * the status icon and, for errors, the arrow animation from statusLevel.
	 */
	private int statusNormal;
	int statusError;
	private int statusWarning;
	int statusLevel;
	boolean weakSignal;
	/** Set once the plane accepted the height and distance of the sliders (see ResponseHandler). */
	boolean heightSet;
	/**
	 * Callback handed to every sendCommand call in this class, so command responses come back
	 * through the LiveCtrlCallback built in the constructor.
	 */
	PlaneCallback planeCallback;
	/**
	 * backgroundHandler is a ResponseHandler and uiHandler a UiMessageHandler, each built with
	 * this controller; freeController clears all their pending callbacks and messages.
	 */
	WeakHandler<PlaneLiveMediaCtrller> backgroundHandler;
	WeakHandler<PlaneLiveMediaCtrller> uiHandler;
	protected Runnable rotateRunnable;
	private SensorEventListener orientationListener;

	/**
	 * Only builds state and helper objects; no view is looked up here, so view fields stay null
	 * until initView runs.
	 */
	public PlaneLiveMediaCtrller(Activity activity, AbsMediaPlayer mediaPlayer, View controlView) {
		super(activity, mediaPlayer, controlView);
		lastMode = 0;
		angleScale = 1.0F;
		compassFollow = true;
		lastStatus = -1;
		statusNormal = 0;
		statusError = 1;
		statusWarning = 2;
		statusLevel = statusNormal;
		weakSignal = false;
		planeCallback = new LiveCtrlCallback(this);
		backgroundHandler = new ResponseHandler(this, this);
		uiHandler = new UiMessageHandler(this, this);
		rotateRunnable = new RotateRunnable(this);
		orientationListener = new CompassSensorListener(this);
	}

	/**
	 * Lite models get two mode entries with ids 0 and 1; other models get only id 0 in
	 * modeIconList plus eight entries with ids 4 to 11 in speedIconList, and also store the action
	 * directory listing in actionFiles.
	 */
	private void initModeList() {
		int index = 0;
		if (device.isLiteModel()) {
			PlanePoint defaultMode = new PlanePoint(0, 2130839028);
			PlanePoint secondMode = new PlanePoint(1, 2130838985);
			modeIconList.add(defaultMode);
			modeIconList.add(secondMode);
		} else {
			PlanePoint defaultMode = new PlanePoint(0, 2130839028);
			new PlanePoint(1, 2130838985);
			new PlanePoint(2, 2130838997);
			new PlanePoint(3, 2130838986);
			modeIconList.add(defaultMode);
			actionFiles = new File(GlobalConfig.actionDir).listFiles();
			// A null listing counts as zero files.
			int fileCount = actionFiles != null ? actionFiles.length : 0;
			PlanePoint speedItemOne = new PlanePoint(4, 2130839037);
			PlanePoint speedItemTwo = new PlanePoint(5, 2130839038);
			PlanePoint speedItemThree = new PlanePoint(6, 2130839039);
			PlanePoint speedItemFour = new PlanePoint(7, 2130839040);
			PlanePoint speedItemFive = new PlanePoint(8, 2130839041);
			PlanePoint speedItemSix = new PlanePoint(9, 2130839042);
			PlanePoint speedItemSeven = new PlanePoint(10, 2130839043);
			PlanePoint speedItemEight = new PlanePoint(11, 2130839044);
			speedIconList.add(speedItemOne);
			speedIconList.add(speedItemTwo);
			speedIconList.add(speedItemThree);
			speedIconList.add(speedItemFour);
			speedIconList.add(speedItemFive);
			speedIconList.add(speedItemSix);
			speedIconList.add(speedItemSeven);
			speedIconList.add(speedItemEight);
			for (; index < fileCount; index++) {}
		}
	}

	/**
	 * Subscribes this controller to plane service codes and one config service code; codes with no
	 * case in onMessage's switch, such as 1114117, 1114131 and 1114136, still reach
	 * super.onMessage while the activity is in the foreground.
	 */
	private void registerMessages() {
		planeService.registerListener(1114113, this);
		planeService.registerListener(1114114, this);
		planeService.registerListener(1114370, this);
		planeService.registerListener(1114115, this);
		planeService.registerListener(1114117, this);
		planeService.registerListener(1114118, this);
		planeService.registerListener(1114119, this);
		planeService.registerListener(1114120, this);
		planeService.registerListener(1114121, this);
		planeService.registerListener(1114128, this);
		planeService.registerListener(1114130, this);
		planeService.registerListener(1114131, this);
		planeService.registerListener(1114133, this);
		planeService.registerListener(1114116, this);
		configService.registerListener(1114136, this);
		planeService.registerListener(1114148, this);
		planeService.registerListener(1114149, this);
		planeService.registerListener(1114150, this);
	}

	/**
	 * Runs from initView after refreshAll, so the visibility set here overrides what refreshAll
	 * chose for a lite model: status rows, compass, lock, go-home and aux controls are hidden.
	 */
	private void initLiteLayout() {
		updateCorrectIcon();
		updateCorrectSwitchVisibility();
		updateCorrectSwitch();
		updatePathSwitchVisibility();
		updateConfigButtonVisibility();
		updateConfigIconVisibility();
		goHomeButton.setVisibility(View.GONE);
		lockIcon.setVisibility(View.GONE);
		rootView.findViewById(2131559430).setVisibility(View.INVISIBLE);
		rootView.findViewById(2131559421).setVisibility(View.GONE);
		compassFrame.setVisibility(View.INVISIBLE);
		rowOneLayout.setVisibility(View.GONE);
		rowTwoLayout.setVisibility(View.GONE);
		rowThreeLayout.setVisibility(View.GONE);
		powerText.setVisibility(View.GONE);
		updateSliders();
		auxSeekBar.setVisibility(View.GONE);
		// A lite model already flying with correction on queues msgCorrectOff after 5 s.
		if (device.isFlying && device.track.correct) {
			sendDelayedMsg(timeout5s, msgCorrectOff, true);
		}
	}

	/**
	 * paraUnit 0 selects feet and feet per second, any other value metres and metres per second;
	 * unit labels always use the English names. Height and distance are cast to int, which
	 * truncates toward zero (12.9 shows as "12"), while speed keeps one fraction digit through
	 * formatNumber.
	 */
	final void updateFlyData() {
		if (configService.config.paraUnit == 0) {
			centimetreText.setText("" + (int) ImperialUnit.foot.convert(MetricUnit.centimetre, device.track.height));
			decimetreText.setText("" + (int) ImperialUnit.foot.convert(MetricUnit.decimetre, device.track.distance));
			speedPerSecText.setText("" + formatNumber(1, ImperialUnit.footps.convert(MetricUnit.centimetre, device.track.speed)));
			centimetreUnitText.setText(ImperialUnit.foot.getName(Language.english));
			decimetreUnitText.setText(ImperialUnit.foot.getName(Language.english));
			speedPerSecUnitText.setText(ImperialUnit.footps.getName(Language.english));
		} else {
			centimetreText.setText("" + (int) MetricUnit.metre.convert(MetricUnit.centimetre, device.track.height));
			decimetreText.setText("" + (int) MetricUnit.metre.convert(MetricUnit.decimetre, device.track.distance));
			speedPerSecText.setText("" + formatNumber(1, MetricUnit.metreps.convert(MetricUnit.centimetre, device.track.speed)));
			centimetreUnitText.setText(MetricUnit.metre.getName(Language.english));
			decimetreUnitText.setText(MetricUnit.metre.getName(Language.english));
			speedPerSecUnitText.setText(MetricUnit.metreps.getName(Language.english));
		}
	}

	/**
	 * Does nothing unless the activity is in the foreground. On signal loss it tears down the link
	 * and shows the disconnect dialog; when the signal is back it leaves map mode and restarts
	 * heartbeat and query.
	 */
	final void updateConnection() {
		if (activity.isForeground()) {
			if (device.track.signalLost) {
				// The same confirmDialog is reused, so it is dismissed before it gets a new
				// message and OK listener and is shown again.
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
				if (device.isFlying && device.track.running) {
					planeService.locator.startGpsTimer();
				}
				if (!isMapMode && device.isFlying) {
					setMapMode(true);
				}
				// startWifiScan creates a timer only if none exists, so repeated signal-lost
				// reports do not start several scans.
				startWifiScan();
				Intent intent = new Intent(activity, ShakeHandsService.class);
				activity.stopService(intent);
				ShakeHandsService.setHandshakeEnabled(false);
				// The disconnect work runs on its own thread named "deviceDisconnected", so it
				// proceeds in parallel with the dialog shown below.
				new Thread(new DisconnectRunnable(this), "deviceDisconnected").start();
				if (!activity.isFinishing()) {
					confirmDialog.setMessage(getString(2131100212));
					confirmDialog.setOkListener(new DisconnectDialogListener(this));
					confirmDialog.show();
				}
			} else {
				if (device.isFlying) {
					planeService.locator.stopGpsTimer();
				}
				if (confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
				// Leaves map mode on every reconnect, even if map mode was chosen by the user.
				setMapMode(false);
				planeService.startHeartbeat();
				stopWifiScan();
				ToastUtil.showShort(2131099990);
				planeService.startQuery();
			}
		}
	}

	/**
	 * Levels 1, 2 and 3 pick their own icons; 0 and any other value keep the default icon assigned
	 * first.
	 */
	private void updateSignal() {
		int resId = 2130839103;
		switch (device.track.signalLevel) {
			case 1:
				resId = 2130839104;
				break;
			case 2:
				resId = 2130839105;
				break;
			case 3:
				resId = 2130839106;
				break;
			default:
				break;
		}
		signalIcon.setImageResource(resId);
		// The weakSignal flag makes each crossing of the level-1 boundary schedule or cancel
		// msgWeakSignalHint only once. Repeated reports at the same level do not restart the
		// 10 s delay.
		if (device.track.signalLevel > 1 && weakSignal) {
			weakSignal = false;
			sendDelayedMsg(timeout10s, msgWeakSignalHint, false);
		}
		// A level of 1 or below counts as weak, so msgWeakSignalHint fires only if the signal
		// stays weak for the full 10 s.
		if (device.track.signalLevel <= 1 && !weakSignal) {
			weakSignal = true;
			sendDelayedMsg(timeout10s, msgWeakSignalHint, true);
		}
	}

	/** Shows a tip and speaks it. */
	void showTip(String text) {
		// A null or empty text produces neither toast nor speech.
		if (text == null || text.length() == 0) {
			return;
		}
		ToastUtil.showShort(text);
		speak(text);
	}

	/**
	 * Does nothing once freeController has shut down and nulled tts.
	 */
	final void stopSpeaking() {
		if (tts != null && tts.isSpeaking()) {
			tts.stop();
		}
	}

	/**
	 * Keeps at most eight files in the action directory, prefixes the pending actionPathName with
	 * "S" and the file count, and starts the download on a separate thread.
	 */
	final void saveActionPath() {
		int index = 0;
		File dir = new File(GlobalConfig.actionDir);
		actionFiles = dir.listFiles();
		if (actionFiles == null) {
			actionFiles = new File[0];
		}
		// 最多保留8条动作轨迹，超出时删除最早的一条并重新编号
		if (actionFiles.length >= 8) {
			// When 8 or more files exist, the first entry in the listing is deleted. The remaining
			// files are renamed "S" + index + their own name without its old "S" + index prefix, so
			// indices start again at 0.
			actionFiles[0].delete();
			actionFiles = dir.listFiles();
			// substring(2) drops two characters, matching a single-digit "S" prefix; for example
			// at index 4, "S5run" becomes "S4run".
			for (; index < actionFiles.length; index++) {
				if (actionFiles[index].exists()) {
					File renamed = new File(GlobalConfig.actionDir + "S" + index + actionFiles[index].getName().substring(2));
					actionFiles[index].renameTo(renamed);
				}
			}
		}
		// Example: with 3 files and a name of "abc", the name becomes "S3abc"; when the limit was
		// reached, the relisting holds 7 files, so the new name starts with "S7".
		device.track.actionPathName = "S" + actionFiles.length + device.track.actionPathName;
		// The thread named downActionPath is started only after actionPathName has its prefix.
		new Thread(new DownloadRunnable(this), "downActionPath").start();
	}

	/**
	 * The current mode is bodyModel when bodyOp is 0, otherwise stickModel, the same choice used
	 * throughout this class. The path panel appears only in map mode, while landed, before the
	 * path starts, in mode 2 and with a path type chosen (not -1); pathType 1 hides both toggles.
	 */
	final void updatePathOptions() {
		int mode = device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel;
		if (isMapMode && !device.isFlying && !device.track.pathStarted && mode == 2 && device.track.pathType != -1) {
			rootView.findViewById(2131559446).setVisibility(View.VISIBLE);
			if (device.track.pathType == 1) {
				secondPathToggle.setVisibility(View.GONE);
				firstPathToggle.setVisibility(View.GONE);
			} else {
				secondPathToggle.setVisibility(View.VISIBLE);
				firstPathToggle.setVisibility(View.VISIBLE);
			}
			syncVisibility(2131559452, secondPathToggle.getVisibility());
			syncVisibility(2131559449, firstPathToggle.getVisibility());
		} else {
			rootView.findViewById(2131559446).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets each icon from its track flag; the mode button image is looked up only when the mode
	 * differs from lastMode, which is then updated so the search is not repeated each refresh.
	 */
	private void updateIcons() {
		if (device.track.correct) {
			correctSwitchIcon.setImageResource(2130839051);
		} else {
			correctSwitchIcon.setImageResource(2130839050);
		}
		if (device.track.assist == 0) {
			configIcon.setImageResource(2130839017);
		} else {
			configIcon.setImageResource(2130839018);
		}
		if (device.track.actMemoryOpen) {
			pathSwitchIcon.setImageResource(2130839031);
		} else {
			pathSwitchIcon.setImageResource(2130839030);
		}
		modeIcon.setImageResource(isAutoMode ? 2130839036 : 2130839045);
		int mode;
		if (device.track.bodyOp == 0) {
			mode = device.track.bodyModel;
		} else {
			mode = device.track.stickModel;
		}
		// Example: lastMode 0 and mode 1 on a lite model matches the second entry and sets its
		// icon; on a non-lite model id 1 is not in modeIconList, so the image stays as it was.
		if (mode != lastMode) {
			lastMode = mode;
			for (PlanePoint item : modeIconList) {
				if (item.id == mode) {
					modeButton.setImageResource(item.iconRes);
				}
			}
		}
		if (device.track.isLock) {
			lockIcon.setImageResource(2130839013);
		} else {
			lockIcon.setImageResource(2130839012);
		}
	}

	/**
	 * Runs each visibility updater in turn; each one reads device.track and isMapMode directly, so
	 * they do not depend on each other's results.
	 */
	void updateButtonsVisibility() {
		updateTopBar();
		updatePathSwitchVisibility();
		updateConfigButtonVisibility();
		updateConfigIconVisibility();
		updateCorrectIcon();
		updatePathModeLayout();
		updateStatusBar();
		updateGoHomeVisibility();
		updateLockVisibility();
		updateCorrectSwitchVisibility();
		updatePathOptions();
		updateAutoButton();
	}

	void updateLockVisibility() {
		if (!device.isLiteModel() && device.isFlying) {
			if (!device.track.remoteCtr && device.track.controlMode == 0) {
				lockIcon.setVisibility(View.GONE);
			} else {
				lockIcon.setVisibility(View.GONE);
			}
		} else {
			lockIcon.setVisibility(View.GONE);
		}
		syncVisibility(2131559396, lockIcon.getVisibility());
	}

	/**
	 * The top bar is hidden whenever the plane is locked or the map is shown.
	 */
	private void updateTopBar() {
		if (!device.track.isLock && !isMapMode) {
			topBarLayout.setVisibility(View.VISIBLE);
		} else {
			topBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The go-home button is visible only for non-lite models, without remote control, while
	 * flying; its resulting visibility is then passed to syncVisibility together with another view
	 * id.
	 */
	void updateGoHomeVisibility() {
		int gone = View.GONE;
		if (!device.isLiteModel() && !device.track.remoteCtr) {
			goHomeButton.setVisibility(device.isFlying ? View.VISIBLE : gone);
		} else {
			goHomeButton.setVisibility(View.GONE);
		}
		syncVisibility(2131559393, goHomeButton.getVisibility());
	}

	/**
	 * When landed, the animation is stopped and the still image restored only if it was running;
	 * otherwise the button image is left as it is.
	 */
	final void updateGoHomeAnim() {
		if (device.isFlying) {
			goHomeButton.setImageDrawable(goHomeAnim);
			goHomeAnim.start();
		} else if (goHomeAnim.isRunning()) {
			goHomeAnim.stop();
			goHomeButton.setImageResource(2130839034);
		}
	}

	/**
	 * Stops the fly animation that toggleFly starts for a landing request, then shows the still
	 * flying image.
	 */
	private void showFlyingIcon() {
		if (flyAnim.isRunning()) {
			flyAnim.stop();
		}
		flyButton.setImageResource(2130839046);
	}

	final void showLandedIcon() {
		if (flyAnim.isRunning()) {
			flyAnim.stop();
		}
		flyButton.setImageResource(2130839047);
	}

	private void startFlyAnim() {
		if (!flyAnim.isRunning()) {
			flyButton.setImageDrawable(flyAnim);
			flyAnim.start();
		}
	}

	/**
	 * Called on landing by updateFlyState; it also re-enables the urgency button.
	 */
	final void stopUrgencyAnim() {
		if (urgencyAnim.isRunning()) {
			urgencyAnim.stop();
		}
		urgencyButton.setImageResource(2130838998);
		urgencyButton.setEnabled(true);
	}

	private void startUrgencyAnim() {
		if (!urgencyAnim.isRunning()) {
			urgencyButton.setImageDrawable(urgencyAnim);
			urgencyAnim.start();
			urgencyButton.setEnabled(true);
		}
	}

	/**
	 * The satellite count is shown only when the device has GPS; getPowerIcon returning 0 leaves
	 * the previous power icon in place while the text still updates.
	 */
	void updateGpsAndPower() {
		if (lastSatelliteCount != device.track.gps && device.hasGps) {
			lastSatelliteCount = device.track.gps;
			satelliteText.setText("" + lastSatelliteCount);
			gpsIcon.setImageResource(getGpsIcon(lastSatelliteCount));
		}
		if (lastPower != device.track.battery) {
			lastPower = device.track.battery;
			powerText.setText("" + lastPower);
			// getPowerIcon returns 0 only for lite level 3.
			if (getPowerIcon(lastPower) != 0) {
				powerIcon.setImageResource(getPowerIcon(lastPower));
			}
		}
	}

	/**
	 * Both sliders and their value views are shown only when flying, unlocked, non-lite, not in
	 * map mode, not under remote control, controlMode other than 1 and mode 0; INVISIBLE rather
	 * than GONE keeps their layout space.
	 */
	final void updateSliders() {
		if (device.isFlying && !device.track.isLock && !device.isLiteModel() && !isMapMode && !device.track.remoteCtr && device.track.controlMode != 1) {
			if ((device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel) == 0) {
				rootView.findViewById(2131559436).setVisibility(View.VISIBLE);
				rootView.findViewById(2131559444).setVisibility(View.VISIBLE);
				leftSeekBar.setVisibility(View.VISIBLE);
				rightSeekBar.setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(2131559436).setVisibility(View.INVISIBLE);
				rootView.findViewById(2131559444).setVisibility(View.INVISIBLE);
				leftSeekBar.setVisibility(View.INVISIBLE);
				rightSeekBar.setVisibility(View.INVISIBLE);
			}
		} else {
			rootView.findViewById(2131559436).setVisibility(View.INVISIBLE);
			rootView.findViewById(2131559444).setVisibility(View.INVISIBLE);
			leftSeekBar.setVisibility(View.INVISIBLE);
			rightSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	final void resetRockers() {
		setButtonsVisibility(false, false);
	}

	/**
	 * updateFlyState runs first so the later updaters see device.isFlying already synced with the
	 * track's reported flying status.
	 */
	final void refreshAll() {
		updateFlyState();
		updateButtonsVisibility();
		updateGpsAndPower();
		updateFlyData();
		updateIcons();
		updateCorrectSwitch();
		updateSliders();
		updateStatus();
		updateSignal();
		if (device.isLiteModel()) {
			setButtonsVisibility(true, true);
		}
	}

	// 设备端起飞/降落状态变化时同步界面
	private void updateFlyState() {
		// Acts only when the reported status and device.isFlying differ; when they already agree
		// nothing happens, so repeated refreshes do not resend commands.
		Logger.debug("PlaneLiveMediaCtrller", "updateCtrFly " + device.track.isFlyingStatus + "  " + device.isFlying);
		if (device.track.isFlyingStatus && !device.isFlying) {
			Logger.debug("PlaneLiveMediaCtrller", "updateCtrFly up");
			device.isFlying = device.track.isFlyingStatus;
			flightHelper.setFlying(true);
			if (sensorManager != null && !isAutoMode) {
				// Rate 3 is SensorManager.SENSOR_DELAY_NORMAL; the rotation sensor is registered
				// only in manual mode (isAutoMode false).
				sensorManager.registerListener(this, rotationSensor, 3);
			}
			device.track.swiftly = 1;
			showFlyingIcon();
			updateCtrlModeIcon(true);
		} else if (!device.track.isFlyingStatus && device.isFlying) {
			Logger.debug("PlaneLiveMediaCtrller", "updateCtrFly down");
			device.isFlying = device.track.isFlyingStatus;
			if (sensorManager != null) {
				sensorManager.unregisterListener(this, rotationSensor);
			}
			device.track.swiftly = 0;
			stopUrgencyAnim();
			showLandedIcon();
			// Each flag is cleared before its toggle command is sent, so the path memory and lock
			// end up off after landing.
			if (device.track.actMemoryOpen) {
				device.track.actMemoryOpen = false;
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_PathSwitch, null, planeCallback);
			}
			if (device.track.isLock) {
				device.track.isLock = false;
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Lock, null, planeCallback);
			}
			// Slider positions and stored control values all return to 0, and updateSliderValues
			// shows the zeros.
			rightSeekBar.setProgress(0);
			leftSeekBar.setProgress(0);
			device.track.ctrDistance = 0;
			device.track.ctrHeight = 0;
			slidersActive = false;
			updateSliderValues();
			setPathType(-1);
			resetPath();
			setButtonsVisibility(false, device.track.ptControlOn);
			updateGoHomeAnim();
			updateCtrlModeIcon(false);
		}
	}

	/**
	 * The correction icon is shown only on a landed lite model.
	 */
	private void updateCorrectIcon() {
		if (!device.isFlying && device.isLiteModel()) {
			correctIcon.setVisibility(View.VISIBLE);
		} else {
			correctIcon.setVisibility(View.GONE);
		}
		syncVisibility(2131559377, correctIcon.getVisibility());
	}

	/**
	 * Adding 720 before % keeps results in [0, 360) for angles down to -720, since Java's % keeps
	 * the sign of the dividend; for example -30 gives 690 % 360 = 330 and 370 gives 10.
	 */
	float normalizeAngle(float angle) {
		return (720.0F + angle) % 360.0F;
	}

	/**
	 * Uses the default locale's number format, so grouping and decimal marks follow the locale;
	 * with an English locale, formatNumber(1, 1234.56) gives "1,234.6". NumberFormat rounds
	 * half-even by default.
	 */
	String formatNumber(int fractionDigits, double value) {
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(fractionDigits);
		return numberInstance.format(value);
	}

	/**
	 * Any popup already showing is dismissed first, so only one option list is open; a
	 * ModeItemClickListener built with this adapter handles the chosen item.
	 */
	private void showOptionPopup(View anchor, List<PlanePoint> items, int selected, int popupPosition) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		OptionAdapter adapter = new OptionAdapter(activity, items, null, 2130903206, selected);
		adapter.setSelectedIndex(selected);
		ListView listView = (ListView) View.inflate(activity, 2130903207, null);
		listView.setAdapter(adapter);
		PopupHelper popupHelper = new PopupHelper();
		Drawable background = activity.getResources().getDrawable(2130837733);
		popupWindow = popupHelper.showAnchored(activity, anchor, listView, popupPosition, background);
		listView.setOnItemClickListener(new ModeItemClickListener(this, adapter));
	}

	/**
	 * Returns true only when the path was sent. An invalid plane GPS fix or null points shows a
	 * toast; a path that is too short returns false with no toast.
	 */
	private boolean uploadCustomPath(List<TrackPoint> points) {
		boolean uploaded = false;
		if (!device.track.gpsValid || points == null) {
			ToastUtil.showShort(2131100024);
		} else if (device.track.pathType == 1 ? flightHelper.getDrawnPoints().size() >= 17 : device.track.pathType != 0 || points.size() >= 2) {
			// The track's point list is cleared and refilled with exactly the uploaded points, and
			// running is cleared before the command is sent.
			device.track.listeners.clear();
			flightHelper.setCustomPath(points);
			device.track.running = false;
			device.track.listeners.addAll(points);
			planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_PathCustom, flightHelper.getPathInfo(), planeCallback);
			uploaded = true;
		}
		return uploaded;
	}

	/**
	 * Along with the switch image it starts or stops the loading animation, so that animation runs
	 * exactly while correction is on.
	 */
	private void updateCorrectSwitch() {
		if (device.track.correct) {
			correctSwitchIcon.setImageResource(2130839051);
			startLoadingAnimation();
		} else {
			correctSwitchIcon.setImageResource(2130839050);
			stopLoadingAnimation();
		}
	}

	/**
	 * The correction switch is visible only on a flying lite model in auto mode.
	 */
	private void updateCorrectSwitchVisibility() {
		if (device.isFlying && device.isLiteModel()) {
			if (isAutoMode) {
				correctSwitchIcon.setVisibility(View.VISIBLE);
			} else {
				correctSwitchIcon.setVisibility(View.GONE);
			}
		} else {
			correctSwitchIcon.setVisibility(View.GONE);
		}
		syncVisibility(2131559380, correctSwitchIcon.getVisibility());
	}

	private void updatePathSwitchVisibility() {
		if (device.isLiteModel()) {
			pathSwitchIcon.setVisibility(View.GONE);
			syncVisibility(2131559368, pathSwitchIcon.getVisibility());
		} else {
			if ((device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel) > 3) {
				pathSwitchIcon.setVisibility(View.GONE);
			} else {
				pathSwitchIcon.setVisibility(View.GONE);
			}
			syncVisibility(2131559368, pathSwitchIcon.getVisibility());
		}
	}

	private void updateConfigButtonVisibility() {
		configButton.setVisibility(View.GONE);
		syncVisibility(2131559371, configButton.getVisibility());
	}

	private void updateConfigIconVisibility() {
		if (!device.isLiteModel() && !device.track.isLock) {
			if ((device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel) > 3) {
				configIcon.setVisibility(View.GONE);
			} else {
				configIcon.setVisibility(View.GONE);
			}
			syncVisibility(2131559374, configIcon.getVisibility());
		} else {
			configIcon.setVisibility(View.GONE);
			syncVisibility(2131559374, configIcon.getVisibility());
		}
	}

	/**
	 * Each toggle image reflects the matching flag held by flightHelper.
	 */
	final void updatePathToggleIcons() {
		secondPathToggle.setImageResource(flightHelper.isSecondPathFlag() ? 2130839022 : 2130839021);
		firstPathToggle.setImageResource(flightHelper.isFirstPathFlag() ? 2130839020 : 2130839019);
	}

	/**
	 * Acts only after takeoff was requested (swiftly not 0). Plane GPS validity, phone GPS
	 * validity and at least 8 satellites are checked in that order, and the first failure shows a
	 * toast and stops.
	 */
	private void toggleLock() {
		if (device.track.swiftly != 0) {
			if (!device.track.gpsValid) {
				ToastUtil.showShort(2131100024);
			} else if (!device.track.phoneGpsValid) {
				ToastUtil.showShort(2131100150);
			} else if (device.track.gps < 8) {
				ToastUtil.showShort(2131100186);
			} else {
				double distance = 0.0;
				if (flightHelper != null && flightHelper.getPathInfo() != null) {
					distance = flightHelper.getPathInfo().distance(device.track.phoneLocation, planeService.locator.getLastPoint());
				}
				// A distance outside 10 to 30 only shows a toast with the distance and phone
				// coordinates; it does not block the lock. For example, a distance of 5 shows the
				// toast and the lock still toggles.
				if (distance > 30.0 || distance < 10.0) {
					ToastUtil.showShort("distance : " + distance + " phone gps:" + device.track.phoneLocation.latitude + "," + device.track.phoneLocation.longitude);
				}
				// Non-lite models send Auto_Manual with 1 before the lock command.
				if (!device.isLiteModel()) {
					planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, Integer.valueOf(1), planeCallback);
				}
				// The flag is flipped before the command is sent, so the command goes out with the
				// new lock state already set on the track.
				device.track.isLock = !device.track.isLock;
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Lock, null, planeCallback);
			}
		}
	}

	private void toggleCompass() {
		compassFollow = !compassFollow;
		if (compassFollow) {
			compassRight.setImageResource(2130839068);
			compassLeft.setImageResource(2130839096);
			compassRight.updateDrawable();
			compassLeft.updateDrawable();
		} else {
			compassRight.setImageResource(2130839069);
			compassLeft.setImageResource(2130839097);
			compassRight.updateDrawable();
			compassLeft.updateDrawable();
		}
	}

	/**
	 * Needs a last known plane location; otherwise it shows a toast. It clears both slider-changed
	 * flags and fills the format string with left value, unit, right value and unit, then shows
	 * and speaks the same text.
	 */
	final void showSliderConfirm() {
		if (!activity.isFinishing()) {
			if (planeService.locator.getLastPoint() == null) {
				ToastUtil.showShort(2131099989);
			} else {
				rightSliderChanged = false;
				leftSliderChanged = false;
				String unit;
				if (configService.config.paraUnit == 0) {
					unit = ImperialUnit.foot.getName(Language.english);
				} else {
					unit = MetricUnit.metre.getName(Language.english);
				}
				// trim() removes surrounding whitespace from the slider texts before they go into
				// the message.
				String message = MessageFormat.format(getString(2131100207), leftValueText.getText().toString().trim(), unit,
						rightValueText.getText().toString().trim(), unit);
				messageDialog.setMessage(message);
				speak(message);
				messageDialog.setOkListener(new ManualConfirmListener(this));
				messageDialog.setOnDismissListener(new DialogDismissListener(this));
				messageDialog.show();
			}
		}
	}

	/**
	 * When flying it requests landing and starts the fly animation. When landed, non-lite models
	 * are refused takeoff for statuses 18, 7 and 6 or fewer than 8 satellites without remote
	 * control. The Swiftly command is sent in both the landing and the takeoff case.
	 */
	final void toggleFly() {
		if (device.isFlying) {
			device.track.swiftly = 0;
			startFlyAnim();
		} else {
			if (!device.isLiteModel()) {
				// These refusals use the same strings that showStatus shows for statuses 18, 7 and
				// 6, and each is both toasted and spoken.
				if (device.track.status == 18) {
					ToastUtil.showShort(2131100002);
					speak(getString(2131100002));
					return;
				}
				if (device.track.status == 7) {
					ToastUtil.showShort(2131100014);
					speak(getString(2131100014));
					return;
				}
				if (device.track.status == 6) {
					ToastUtil.showShort(2131100013);
					speak(getString(2131100013));
					return;
				}
				if (device.track.gps < 8 && !device.track.remoteCtr) {
					ToastUtil.showShort(2131099988);
					speak(getString(2131099988));
					return;
				}
			}
			// The map path is cleared before takeoff only when the map is not shown.
			if (!isMapMode) {
				flightHelper.clearPath();
			}
			device.track.swiftly = 1;
		}
		planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Swiftly, null, planeCallback);
	}

	/**
	 * Works only while the status bar is visible on a non-lite model, and calls showStatus only
	 * when the status differs from the last one shown.
	 */
	final void updateStatus() {
		if (statusLayout.getVisibility() == View.VISIBLE && !device.isLiteModel()) {
			// Any pending alarm overwrites the shared track status with 22 unless the status is 16
			// or 17, so other readers of device.track.status see 22 as well.
			if (SdkManager.getInstance().alarmService.alarms.size() != 0 && device.track.status != 16 && device.track.status != 17) {
				device.track.status = 22;
			}
			if (lastStatus != device.track.status) {
				lastStatus = device.track.status;
				showStatus(lastStatus);
			}
		}
	}

	/**
	 * The auto button shows only on non-lite models in mode 2 while flying with controlMode 1;
	 * lite models leave it untouched.
	 */
	private void updateAutoButton() {
		if (!device.isLiteModel()) {
			if ((device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel) == 2 && device.isFlying && device.track.controlMode == 1) {
				rootView.findViewById(2131559425).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(2131559425).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The status layout is always made visible; lite models show the urgency button in place of
	 * the status icon and text.
	 */
	private void updateStatusBar() {
		statusLayout.setVisibility(View.VISIBLE);
		if (device.isLiteModel()) {
			urgencyButton.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.GONE);
			statusView.setVisibility(View.GONE);
		} else {
			urgencyButton.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The path mode panel shows only in map mode, in mode 2, while unlocked.
	 */
	void updatePathModeLayout() {
		if (!isMapMode) {
			pathModeLayout.setVisibility(View.GONE);
		} else if ((device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel) == 2 && !device.track.isLock) {
			pathModeLayout.setVisibility(View.VISIBLE);
		} else {
			pathModeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the locator track, markers, drawn path, point list, progress and counters, and takes
	 * flightHelper out of flying state; setPathType is called separately by the callers shown
	 * here.
	 */
	final void resetPath() {
		planeService.locator.clearTrack(true);
		device.track.running = false;
		flightHelper.pathLoaded = false;
		device.track.listeners.clear();
		flightHelper.clearMarkers();
		flightHelper.clearPath();
		device.track.pathProgress = 0.0F;
		flightHelper.setFlying(false);
		dataCount = 0;
		distanceValue = 0.0;
	}

	/**
	 * StatusTimerTask runs at once and then every 2000 ms until stopWifiScan cancels the timer.
	 */
	private void startWifiScan() {
		if (wifiScanTimer == null) {
			StatusTimerTask scanTask = new StatusTimerTask(this);
			wifiScanTimer = new CancelableTimer("scan_dev_wifi_timer");
			wifiScanTimer.schedule(scanTask, 0L, 2000L);
		}
	}

	/**
	 * Nulling the timer lets the next startWifiScan create a new one.
	 */
	final void stopWifiScan() {
		if (wifiScanTimer != null) {
			wifiScanTimer.cancel();
			wifiScanTimer = null;
		}
	}

	/**
	 * Two model strings select their own SliderConfig constants and every other model uses
	 * SliderConfig.SLIDERS; the right bounds come from stepValue and length.
	 */
	private void initSliderRange() {
		if (device.model.equals("DDPai X123")) {
			leftMin = SliderConfig.SLIDERS_X123.minValue;
			leftMax = SliderConfig.SLIDERS_X123.maxValue;
			rightMin = SliderConfig.SLIDERS_X123.stepValue;
			rightMax = SliderConfig.SLIDERS_X123.length;
		} else if (device.model.equals("DDPai X435")) {
			leftMin = SliderConfig.SLIDERS_X435.minValue;
			leftMax = SliderConfig.SLIDERS_X435.maxValue;
			rightMin = SliderConfig.SLIDERS_X435.stepValue;
			rightMax = SliderConfig.SLIDERS_X435.length;
		} else {
			leftMin = SliderConfig.SLIDERS.minValue;
			leftMax = SliderConfig.SLIDERS.maxValue;
			rightMin = SliderConfig.SLIDERS.stepValue;
			rightMax = SliderConfig.SLIDERS.length;
		}
		// Example: a minValue of 10 and maxValue of 120 give a left seek bar max of 110.
		leftRange = leftMax - leftMin;
		rightRange = rightMax - rightMin;
		leftSeekBar.setMax(leftRange);
		rightSeekBar.setMax(rightRange);
	}

	/**
	 * Under remote control the fly button is INVISIBLE, keeping its layout space.
	 */
	private void updateFlyButtonVisibility() {
		if (device.track.remoteCtr) {
			flyButton.setVisibility(View.INVISIBLE);
		} else {
			flyButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Speaks only when tts exists and voice is enabled in local settings; a running utterance is
	 * stopped first.
	 */
	void speak(String text) {
		if (tts != null && SdkManager.getInstance().localSettings.config.voiceEnabled) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
			// Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so this text replaces anything still
			// queued.
			tts.speak(text, 0, null);
		}
	}

	// 地图模式下把视频区域缩到0，让地图全屏显示
	private void setMapMode(boolean mapMode) {
		// isMapMode is set first because every updater called below reads it.
		isMapMode = mapMode;
		updateSliders();
		updatePathOptions();
		updateAuxSwitch(false);
		updatePathModeLayout();
		updateTopBar();
		setButtonsVisibility(false, false);
		// Gesture detection on the root layout is turned off while the map is shown; the cast
		// requires rootView to be a MediaCtrlLineLayouter and activity a PlaneLivePlayerActivity.
		mapSwitchIcon.setImageResource(isMapMode ? 2130839002 : 2130839015);
		((MediaCtrlLineLayouter) rootView).setIsGestureDetector(!isMapMode);
		((PlaneLivePlayerActivity) activity).setMapMode(isMapMode);
		// Entering map mode reapplies the current path type to flightHelper, clears its path and
		// marks the map as shown; leaving it does not reset isMapShown, which only freeController
		// sets to false.
		if (mapMode) {
			((PlaneLivePlayerActivity) activity).playerLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			setPathType(device.track.pathType);
			flightHelper.clearPath();
			flightHelper.isMapShown = true;
		} else {
			((PlaneLivePlayerActivity) activity).playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 0 satellites, 1 to 7 and 8 or more each get their own icon; a negative count falls into the
	 * middle icon.
	 */
	private int getGpsIcon(int satelliteCount) {
		return satelliteCount == 0 ? 2130839098 : satelliteCount < 8 ? 2130839099 : 2130839100;
	}

	/**
	 * Lite models report a level: 1 and 2 have icons, 3 returns 0 so the caller keeps the previous
	 * icon, and other values use the default. Non-lite models compare against 30.
	 */
	private int getPowerIcon(int power) {
		int resId = 2130839090;
		if (device.isLiteModel()) {
			switch (power) {
				case 1:
					resId = 2130839091;
					break;
				case 2:
					resId = 2130839092;
					break;
				case 3:
					resId = 0;
					break;
				default:
					break;
			}
		} else {
			// Example: 31 selects the first icon, 30 the second.
			resId = power > 30 ? 2130839094 : 2130839093;
		}
		return resId;
	}

	/**
	 * Starting also posts msgLeaveCorrect after 2 s. Any other call stops the animation only if
	 * it is running and restores the still icon.
	 */
	void setCorrectAnim(boolean start) {
		if (start && !correctAnim.isRunning()) {
			correctIcon.setImageDrawable(correctAnim);
			correctAnim.start();
			sendDelayedMsg(timeout2s, msgLeaveCorrect, true);
		} else if (correctAnim.isRunning()) {
			correctAnim.stop();
			correctIcon.setImageResource(2130838995);
		}
	}

	/**
	 * Returns an empty string once freeController has set activity to null.
	 */
	String getString(int resId) {
		return activity != null ? activity.getString(resId) : "";
	}

	/**
	 * The aux switch is visible only outside map mode, with GPS, unlocked, and when the device has
	 * both PT and tilt; its image follows ptControlOn.
	 */
	void updateAuxSwitch(boolean show) {
		if (!isMapMode && device.hasGps && !device.track.isLock) {
			if (device.track.hasPT && device.track.hasTilt) {
				if (auxSwitchIcon.getVisibility() == View.GONE) {
					auxSwitchIcon.setVisibility(View.VISIBLE);
					syncVisibility(2131559393, auxSwitchIcon.getVisibility());
				}
			} else {
				auxSwitchIcon.setVisibility(View.GONE);
				syncVisibility(2131559393, auxSwitchIcon.getVisibility());
			}
			if (device.track.ptControlOn) {
				auxSwitchIcon.setImageResource(2130838993);
				auxSeekBar.setVisibility(View.GONE);
			} else {
				auxSwitchIcon.setImageResource(2130838992);
				auxSeekBar.setVisibility(View.GONE);
			}
		} else {
			auxSeekBar.setVisibility(View.GONE);
			auxSwitchIcon.setVisibility(View.GONE);
			syncVisibility(2131559393, auxSwitchIcon.getVisibility());
		}
	}

	/**
	 * Each upload runs on its own thread named uploaderActionPath.
	 */
	void uploadActionPath(int index) {
		new Thread(new UploadRunnable(this, index), "uploaderActionPath").start();
	}

	/**
	 * When show is true, remote control is off and controlMode is not 1, the mode icon follows the
	 * flying state; in every other case it is hidden.
	 */
	private void updateCtrlModeIcon(boolean show) {
		if (!device.track.remoteCtr && device.track.controlMode != 1 && show) {
			if (!device.isFlying) {
				modeIcon.setVisibility(View.GONE);
			} else {
				modeIcon.setVisibility(View.VISIBLE);
			}
			// In manual mode a hidden mode icon triggers a programmatic click on view 2131559360,
			// so that view's click handler runs whenever the icon ends up hidden.
			if (!isAutoMode && modeIcon.getVisibility() == View.GONE) {
				rootView.findViewById(2131559360).performClick();
			}
			syncVisibility(2131559362, modeIcon.getVisibility());
		} else {
			modeIcon.setVisibility(View.GONE);
			syncVisibility(2131559362, modeIcon.getVisibility());
			if (!isAutoMode && modeIcon.getVisibility() == View.GONE) {
				rootView.findViewById(2131559360).performClick();
			}
		}
	}

	/**
	 * Stores the type on the track and in flightHelper; -1 stands for no path type. Type 1 swaps
	 * the drawn-path icon and type 0 the waypoint icon, while any other value restores both
	 * default images.
	 */
	final void setPathType(int pathType) {
		device.track.pathType = pathType;
		flightHelper.setPathType(pathType);
		if (pathType == 1) {
			drawnPathIcon.setImageResource(2130839058);
			waypointPathIcon.setImageResource(2130839061);
		} else if (pathType == 0) {
			waypointPathIcon.setImageResource(2130839062);
			drawnPathIcon.setImageResource(2130839057);
		} else {
			drawnPathIcon.setImageResource(2130839057);
			waypointPathIcon.setImageResource(2130839061);
		}
	}

	/**
	 * Does nothing while rootView is null; this controller becomes the view's click listener.
	 */
	private void bindClick(int viewId) {
		if (rootView != null) {
			rootView.findViewById(viewId).setOnClickListener(this);
		}
	}

	/**
	 * Maps a status code to a message string and a level, updates the status icon and text, then
	 * posts msgRepeatStatusTip. Codes 0 with fewer than 8 satellites, and 2, keep the default
	 * string with warning level.
	 */
	void showStatus(int status) {
		int resId = 2131100009;
		switch (status) {
			case 0:
				// Example: status 0 with 5 satellites sets warning and keeps the default string;
				// with 8 or more it is normal with its own string.
				if (device.track.gps < 8) {
					statusLevel = statusWarning;
					break;
				}
				statusLevel = statusNormal;
				resId = 2131100004;
				break;
			case 1:
				statusLevel = statusNormal;
				resId = 2131100004;
				break;
			case 2:
				statusLevel = statusWarning;
				break;
			case 3:
				resId = 2131100010;
				statusLevel = statusWarning;
				break;
			case 4:
				resId = 2131100011;
				statusLevel = statusWarning;
				break;
			case 5:
				resId = 2131100012;
				statusLevel = statusError;
				break;
			case 6:
				resId = 2131100013;
				statusLevel = statusError;
				break;
			case 7:
				resId = 2131100014;
				statusLevel = statusError;
				break;
			case 8:
				resId = 2131100015;
				statusLevel = statusError;
				break;
			case 9:
				resId = 2131100016;
				statusLevel = statusError;
				break;
			case 10:
				resId = 2131099994;
				statusLevel = statusNormal;
				break;
			case 11:
				resId = 2131099995;
				statusLevel = statusWarning;
				break;
			case 12:
				resId = 2131099996;
				statusLevel = statusWarning;
				break;
			case 13:
				resId = 2131099997;
				statusLevel = statusError;
				break;
			case 14:
				resId = 2131099998;
				statusLevel = statusWarning;
				break;
			case 15:
				resId = 2131099999;
				statusLevel = statusWarning;
				break;
			case 16:
				resId = 2131100000;
				statusLevel = statusError;
				break;
			case 17:
				resId = 2131100001;
				statusLevel = statusError;
				break;
			case 18:
				resId = 2131100002;
				statusLevel = statusError;
				break;
			case 19:
				resId = 2131100003;
				statusLevel = statusError;
				break;
			case 20:
				resId = device.model.equals("DDPai X123") ? 2131100006 : 2131100005;
				statusLevel = statusError;
				break;
			case 21:
				resId = 2131100007;
				statusLevel = statusError;
				break;
			case 22:
				resId = 2131100008;
				statusLevel = statusError;
				break;
			default:
				// Unknown codes give empty text and leave statusLevel at its previous value, so
				// the icon keeps the last level.
				resId = 0;
				break;
		}
		// The icon's running animation is cleared in every branch; only error level restarts
		// arrowAnim.
		if (statusLevel == statusNormal) {
			statusIcon.clearAnimation();
			statusIcon.setImageResource(2130839101);
		} else if (statusLevel == statusWarning) {
			statusIcon.clearAnimation();
			statusIcon.setImageResource(2130839107);
		} else {
			statusIcon.clearAnimation();
			statusIcon.setImageResource(2130839102);
			statusIcon.startAnimation(arrowAnim);
		}
		statusText = resId != 0 ? getString(resId) : "";
		statusView.setText(statusText);
		// msgRepeatStatusTip is posted with no delay after the status text is stored in statusText.
		sendDelayedMsg(0, msgRepeatStatusTip, true);
	}

	/**
	 * View ids come from the layout behind rootView, and every later method that touches a view
	 * field depends on these lookups.
	 */
	private void findViews() {
		rootLayout = (RelativeLayout) rootView.findViewById(2131559355);
		backButton = (ImageView) rootView.findViewById(2131559358);
		modeButton = (ImageView) rootView.findViewById(2131559364);
		pathSwitchIcon = (ImageView) rootView.findViewById(2131559367);
		configButton = (ImageView) rootView.findViewById(2131559370);
		urgencyButton = (ImageView) rootView.findViewById(2131559387);
		goHomeButton = (ImageView) rootView.findViewById(2131559392);
		lockIcon = (ImageView) rootView.findViewById(2131559395);
		flyButton = (ImageView) rootView.findViewById(2131559407);
		signalIcon = (ImageView) rootView.findViewById(2131559424);
		gpsIcon = (ImageView) rootView.findViewById(2131559422);
		powerIcon = (ImageView) rootView.findViewById(2131559419);
		secondPathToggle = (ImageView) rootView.findViewById(2131559454);
		firstPathToggle = (ImageView) rootView.findViewById(2131559451);
		pathUploadButton = (ImageView) rootView.findViewById(2131559448);
		mapSwitchIcon = (ImageView) rootView.findViewById(2131559431);
		compassLeft = (CompassView) rootView.findViewById(2131559429);
		compassRight = (CompassView) rootView.findViewById(2131559428);
		auxSeekBar = (VerticalSeekBar) rootView.findViewById(2131559439);
		compassFrame = (FrameLayout) rootView.findViewById(2131559427);
		leftSeekBar = (VerticalSeekBar) rootView.findViewById(2131559433);
		rightSeekBar = (VerticalSeekBar) rootView.findViewById(2131559441);
		rightValueText = (TextView) rootView.findViewById(2131559445);
		leftValueText = (TextView) rootView.findViewById(2131559437);
		centimetreText = (TextView) rootView.findViewById(2131559409);
		decimetreText = (TextView) rootView.findViewById(2131559412);
		speedPerSecText = (TextView) rootView.findViewById(2131559415);
		centimetreUnitText = (TextView) rootView.findViewById(2131559410);
		decimetreUnitText = (TextView) rootView.findViewById(2131559413);
		speedPerSecUnitText = (TextView) rootView.findViewById(2131559416);
		pathModeLayout = (LinearLayout) rootView.findViewById(2131559381);
		topBarLayout = (LinearLayout) rootView.findViewById(2131559359);
		drawnPathIcon = (ImageView) rootView.findViewById(2131559385);
		waypointPathIcon = (ImageView) rootView.findViewById(2131559383);
		rowOneLayout = (LinearLayout) rootView.findViewById(2131559408);
		rowTwoLayout = (LinearLayout) rootView.findViewById(2131559411);
		rowThreeLayout = (LinearLayout) rootView.findViewById(2131559414);
		correctIcon = (ImageView) rootView.findViewById(2131559376);
		correctSwitchIcon = (ImageView) rootView.findViewById(2131559379);
		auxSwitchIcon = (ImageView) rootView.findViewById(2131559404);
		configIcon = (ImageView) rootView.findViewById(2131559373);
		statusView = (MarqueeTextView) rootView.findViewById(2131559389);
		statusIcon = (ImageView) rootView.findViewById(2131559388);
		statusLayout = (RelativeLayout) rootView.findViewById(2131559386);
		satelliteText = (TextView) rootView.findViewById(2131559423);
		powerText = (TextView) rootView.findViewById(2131559420);
	}

	/**
	 * Pairs of ids share one onClick case, so both views in a pair are bound.
	 */
	private void bindListeners() {
		compassFrame.setOnClickListener(this);
		urgencyButton.setOnClickListener(this);
		bindClick(2131559363);
		bindClick(2131559357);
		bindClick(2131559366);
		bindClick(2131559369);
		bindClick(2131559391);
		bindClick(2131559394);
		bindClick(2131559447);
		bindClick(2131559450);
		bindClick(2131559453);
		bindClick(2131559430);
		bindClick(2131559384);
		bindClick(2131559382);
		bindClick(2131559375);
		bindClick(2131559378);
		bindClick(2131559403);
		bindClick(2131559372);
		// Lite models get no touch listener on the slider areas, so onTouch's slider cases react
		// only on other models.
		if (!device.isLiteModel()) {
			rootView.findViewById(2131559434).setOnTouchListener(this);
			rootView.findViewById(2131559442).setOnTouchListener(this);
		}
		leftCircle.setOnClickListener(this);
		rightCircle.setOnClickListener(this);
		leftCircle.getImgCtr().setOnClickListener(this);
		rightCircle.getImgCtr().setOnClickListener(this);
		flyButton.setOnClickListener(this);
		flyButton.setOnLongClickListener(new ControlLongClickListener(this));
		leftSeekBar.setOnSeekBarChangeListener(new WidthSeekListener(this));
		leftSeekBar.setOnStopTouchListener(new FirstControlListener(this));
		rightSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
		rightSeekBar.setOnStopTouchListener(new SecondControlListener(this));
		auxSeekBar.setOnSeekBarChangeListener(new AuxSeekBarListener(this));
		auxSeekBar.setOnStopTouchListener(new AuxStopTouchListener(this));
	}

	/**
	 * Sets slider ranges, the compass state and the rotation runnable, loads the four drawable
	 * animations, registers the orientation sensor and creates text-to-speech once. It ends by
	 * loading arrowAnim, which showStatus needs on the error level.
	 */
	private void initData() {
		initSliderRange();
		currentAngle = 0.0F;
		targetAngle = 0.0F;
		accelerateInterpolator = new AccelerateInterpolator();
		// The rotation runnable first runs 20 ms from now on uiHandler; freeController removes it.
		uiHandler.postDelayed(rotateRunnable, 20L);
		flyAnim = loadAnim(2130839011);
		urgencyAnim = loadAnim(2130839003);
		correctAnim = loadAnim(2130838994);
		goHomeAnim = loadAnim(2130839033);
		// "sensor" is Context.SENSOR_SERVICE, sensor type 3 is Sensor.TYPE_ORIENTATION, and rate 1
		// is SENSOR_DELAY_GAME.
		systemSensorManager = (SensorManager) activity.getSystemService("sensor");
		orientationSensor = systemSensorManager.getDefaultSensor(3);
		if (orientationSensor != null) {
			systemSensorManager.registerListener(orientationListener, orientationSensor, 1);
		}
		// An existing TextToSpeech is reused; onInit receives the engine's init result.
		if (tts == null) {
			tts = new TextToSpeech(VApplication.getContext(), this);
		}
		if (device.isFlying) {
			showFlyingIcon();
		}
		updateSliderValues();
		updateCtrlModeIcon(true);
		updateFlyButtonVisibility();
		arrowAnim = AnimationUtils.loadAnimation(activity, 2130968592);
	}

	/**
	 * Both dialogs are created once here and reused by updateConnection and showSliderConfirm.
	 */
	private void initDialogs() {
		confirmDialog = DialogFactory.createConfirmDialog(activity);
		confirmDialog.persistent = true;
		messageDialog = DialogFactory.createMessageDialog(activity, "");
		messageDialog.persistent = true;
	}

	/**
	 * Pending messages with this code are removed first in both cases, so timers restart rather
	 * than stack. Example: onPanelHide and then onRockerUp 4 s later leave one msgTouchTimeout,
	 * firing 10 s after the second call.
	 */
	public void sendDelayedMsg(int delayMillis, int what, boolean send) {
		if (!send) {
			uiHandler.removeMessages(what);
		} else {
			uiHandler.removeMessages(what);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(what), delayMillis);
		}
	}

	/**
	 * Order matters: views are found before initData uses them, listeners are bound and messages
	 * registered before refreshAll draws the first state, and lite layout tweaks come after
	 * refreshAll so they win.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		findViews();
		initData();
		initModeList();
		initDialogs();
		bindListeners();
		registerMessages();
		refreshAll();
		planeService.startHeartbeat();
		// Non-lite devices with PT and tilt show the aux switch and queue msgAuxOff after 3 s.
		if (device.isLiteModel()) {
			initLiteLayout();
		} else if (device.track.hasPT && device.track.hasTilt) {
			updateAuxSwitch(true);
			sendDelayedMsg(timeout3s, msgAuxOff, true);
		} else {
			updateAuxSwitch(false);
		}
		// The gesture query is always sent; polling is started only when the device is not
		// connected yet.
		planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_QueryGesture, null, planeCallback);
		if (!device.isConnected) {
			planeService.startQuery();
		}
		setButtonsVisibility(false, false);
		powerText.setVisibility(View.GONE);
	}

	/**
	 * A null view only logs; a map controller is created once, and later calls keep the existing
	 * one and its listener.
	 */
	public void initMap(FrameMapView view) {
		if (view == null) {
			Logger.debug("PlaneLiveMediaCtrller", "null==mapView  return");
		} else if (flightHelper == null) {
			// Google Play services availability selects GooglePlaneMapController; otherwise the
			// other map controller is used.
			if (GooglePlayUtils.checkGooglePlayServices(VApplication.getContext())) {
				flightHelper = new GooglePlaneMapController(activity, view);
			} else {
				flightHelper = new BaiduPlaneMapController(activity, view);
			}
			flightHelper.setListener(new MapListener(this));
		}
	}

	/**
	 * The visible flag is ignored; the root view is made visible every time.
	 */
	@Override
	public void show(boolean visible) {
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPanelShow() {
		super.onPanelShow();
		// Showing the panel cancels msgTouchTimeout. Hiding it queues msgTouchTimeout after 10 s,
		// and non-lite models only.
		if (!device.isLiteModel()) {
			sendDelayedMsg(0, msgTouchTimeout, false);
		}
	}

	/**
	 * Messages are dropped entirely, including super.onMessage, while the activity is not in the
	 * foreground. Handled codes are forwarded to uiHandler with the same code as "what"; the
	 * method always returns false.
	 */
	@Override
	public boolean onMessage(int msgCode, Object data) {
		if (activity.isForeground()) {
			super.onMessage(msgCode, data);
			switch (msgCode) {
				case 1114113:
					uiHandler.sendEmptyMessage(1114113);
					break;
				case 1114114:
					uiHandler.sendEmptyMessage(1114114);
					break;
				case 1114115:
					uiHandler.sendEmptyMessage(1114115);
					break;
				case 1114116:
					uiHandler.sendEmptyMessage(1114116);
					break;
				case 1114118:
					if (SdkManager.getInstance().localSettings.config.voiceEnabled && device.isFlying && activity != null && activity.isForeground()) {
						uiHandler.sendEmptyMessage(1114118);
					}
					break;
				case 1114119:
					uiHandler.sendEmptyMessage(1114119);
					break;
				case 1114120:
					uiHandler.sendEmptyMessage(1114120);
					break;
				case 1114121:
					uiHandler.sendEmptyMessage(1114121);
					break;
				case 1114128:
					uiHandler.sendEmptyMessage(1114128);
					break;
				case 1114130:
					// data is cast to String before the UI message is sent, so the UI handler sees
					// the new name.
					device.track.actionPathName = "";
					device.track.actionPathName = (String) data;
					uiHandler.sendEmptyMessage(1114130);
					break;
				case 1114133:
					uiHandler.sendEmptyMessage(1114133);
					break;
				case 1114148:
					uiHandler.sendEmptyMessage(1114148);
					break;
				case 1114149:
					uiHandler.sendEmptyMessage(1114149);
					break;
				// The only code whose payload is forwarded, carried in message.obj.
				case 1114150:
					Message message = uiHandler.obtainMessage();
					message.what = 1114150;
					message.obj = data;
					uiHandler.sendMessage(message);
					break;
				case 1114370:
					uiHandler.sendEmptyMessage(1114370);
					break;
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public void onPanelHide() {
		super.onPanelHide();
		if (!device.isLiteModel()) {
			sendDelayedMsg(timeout10s, msgTouchTimeout, true);
		}
	}

	/**
	 * Pressing a rocker cancels msgCorrectOff for a flying lite model with correction on, and
	 * cancels msgTouchTimeout on non-lite models.
	 */
	@Override
	public void onRockerDown() {
		super.onRockerDown();
		if (device.track.correct && device.isLiteModel() && device.isFlying) {
			sendDelayedMsg(0, msgCorrectOff, false);
		}
		if (!device.isLiteModel()) {
			sendDelayedMsg(0, msgTouchTimeout, false);
		}
	}

	/**
	 * Releasing a rocker restarts the same timers: msgCorrectOff after 5 s and msgTouchTimeout
	 * after 10 s.
	 */
	@Override
	public void onRockerUp() {
		super.onRockerUp();
		if (device.track.correct && device.isLiteModel() && device.isFlying) {
			sendDelayedMsg(timeout5s, msgCorrectOff, true);
		}
		if (!device.isLiteModel()) {
			sendDelayedMsg(timeout10s, msgTouchTimeout, true);
		}
	}

	/**
	 * Acts only for a flying non-lite model. Mode 0 with controlMode 1 just sends Auto_Manual 0;
	 * modes 1 and 2 do nothing.
	 */
	@Override
	public void switchToManual() {
		if (device.isFlying && !device.isLiteModel()) {
			int mode;
			if (device.track.bodyOp == 0) {
				mode = device.track.bodyModel;
			} else {
				mode = device.track.stickModel;
			}
			if (mode == 0 && device.track.controlMode == 1) {
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, Integer.valueOf(0), planeCallback);
			} else if (mode != 1 && mode != 2) {
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, Integer.valueOf(0), planeCallback);
				setPathType(-1);
				resetPath();
				// The old mode is kept in lastMode, so the next updateIcons sees 0 differ from it
				// and refreshes the mode button.
				if (device.track.bodyOp == 0) {
					lastMode = device.track.bodyModel;
					device.track.bodyModel = 0;
				} else {
					lastMode = device.track.stickModel;
					device.track.stickModel = 0;
				}
				setPathType(-1);
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Mode, null, planeCallback);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Always returns false.
	 */
	public boolean handleBack() {
		if (!device.isLiteModel() && device.isFlying && device.track.isLock) {}
		return false;
	}

	/**
	 * Stops polling and heartbeat, unregisters both sensor listeners and all service listeners,
	 * shuts down text-to-speech, clears handlers and dialogs, destroys the map controller and
	 * stops the scan.
	 */
	@Override
	public void freeController() {
		super.freeController();
		planeService.stopQuery();
		planeService.stopHeartbeat();
		if (systemSensorManager != null && orientationSensor != null) {
			systemSensorManager.unregisterListener(orientationListener);
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this, rotationSensor);
		}
		planeService.unregisterListener(this);
		configService.unregisterListener(this);
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacks(rotateRunnable);
			// removeCallbacksAndMessages(null) drops every pending runnable and message, including
			// the local timers.
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (backgroundHandler != null) {
			backgroundHandler.removeCallbacksAndMessages(null);
		}
		device.track.ptControlOn = false;
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		if (flightHelper != null) {
			flightHelper.isMapShown = false;
		}
		if (flightHelper != null) {
			flightHelper.destroy();
		}
		stopWifiScan();
		// After this, getString returns an empty string.
		activity = null;
	}

	/**
	 * In feet the values keep one fraction digit; in metric they are rounded to whole numbers, for
	 * example a ctrHeight of 12 shows "12".
	 */
	public void updateSliderValues() {
		if (configService.config.paraUnit == 0) {
			leftValueText.setText(formatNumber(1, ImperialUnit.foot.convert(MetricUnit.metre, device.track.ctrHeight)));
			rightValueText.setText(formatNumber(1, ImperialUnit.foot.convert(MetricUnit.metre, device.track.ctrDistance)));
		} else {
			leftValueText.setText(formatNumber(0, (double) device.track.ctrHeight));
			rightValueText.setText(formatNumber(0, (double) device.track.ctrDistance));
		}
	}

	/**
	 * super.onClick runs before this class's handling for every view.
	 */
	@Override
	public void onClick(View view) {
		int index = 0;
		super.onClick(view);
		switch (view.getId()) {
			// In map mode back only leaves the map; while flying with lockExit set it does
			// nothing; otherwise the activity finishes.
			case 2131559357:
			case 2131559358:
				if (isMapMode) {
					setMapMode(false);
					break;
				}
				if (device.isFlying && device.lockExit) {
					break;
				}
				activity.finish();
				break;
			case 2131559360:
			case 2131559361:
				if (device.isFlying) {
					updateCorrectSwitchVisibility();
					if (!isAutoMode) {
						device.track.correct = false;
						planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_CorrectSwitch, null, planeCallback);
					}
				}
				break;
			// The mode popup opens only when landed, at the index of the current mode; a mode not
			// in the list opens nothing.
			case 2131559363:
			case 2131559364:
				if (!device.isFlying) {
					int mode = device.track.bodyOp == 0 ? device.track.bodyModel : device.track.stickModel;
					for (; index < modeIconList.size(); index++) {
						if (modeIconList.get(index).id == mode) {
							showOptionPopup(view, modeIconList, index, 3);
						}
					}
				}
				break;
			case 2131559366:
			case 2131559367:
				// Path memory needs at least 8 satellites before it toggles.
				if (device.track.gps < 8) {
					ToastUtil.showShort(2131100188);
					break;
				}
				device.track.actMemoryOpen = !device.track.actMemoryOpen;
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_PathSwitch, null, planeCallback);
				break;
			case 2131559369:
			case 2131559370:
				// Turning assist off is always allowed, while turning it on needs at least 8
				// satellites; cases 2131559372 and 2131559373 below do the same.
				if (device.track.assist == 1) {
					device.track.assist = 0;
				} else {
					if (device.track.gps < 8) {
						ToastUtil.showShort(2131100187);
						break;
					}
					device.track.assist = 1;
				}
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Config, null, planeCallback);
				break;
			case 2131559372:
			case 2131559373:
				if (device.track.assist == 1) {
					device.track.assist = 0;
				} else {
					if (device.track.gps < 8) {
						ToastUtil.showShort(2131100187);
						break;
					}
					device.track.assist = 1;
				}
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Config, null, planeCallback);
				break;
			// On the ground this starts the correction animation, which posts msgLeaveCorrect
			// after 2 s, and sends the correction command.
			case 2131559375:
			case 2131559376:
				if (!device.isFlying) {
					setCorrectAnim(true);
					planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_CorrectSwitch, null, planeCallback);
				}
				break;
			case 2131559378:
			case 2131559379:
				if (device.isFlying) {
					device.track.correct = !device.track.correct;
					planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_CorrectSwitch, null, planeCallback);
				}
				break;
			case 2131559382:
			case 2131559383:
				// Each click subtracts 10 with no wrap here, for example 0, then -10, then -20.
				planeService.device.track.headingOffset -= 10.0;
				break;
			case 2131559387:
				if (device.isFlying) {
					startUrgencyAnim();
					planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Urgency, null, planeCallback);
				}
				break;
			case 2131559391:
			case 2131559392:
				// Go home is sent only after takeoff was requested and with at least 8 satellites.
				if (device.track.swiftly == 1) {
					if (device.track.gps < 8) {
						ToastUtil.showShort(2131100189);
						break;
					}
					planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_AutoHome, null, planeCallback);
				}
				break;
			case 2131559394:
			case 2131559395:
				toggleLock();
				break;
			case 2131559403:
			case 2131559404:
				// Flips PT control, then refreshes the aux switch, layout and rocker visibility
				// with the new value.
				device.track.ptControlOn = !device.track.ptControlOn;
				updateAuxSwitch(device.track.ptControlOn);
				refreshLayout();
				setButtonsVisibility(false, device.track.ptControlOn);
				break;
			case 2131559407:
				// The fly button only starts takeoff here; while flying a click does nothing.
				if (!device.isFlying) {
					toggleFly();
				}
				break;
			case 2131559425:
			case 2131559426:
				if (!isMapMode) {
					setMapMode(true);
				}
				// The auto button forces map mode, sends the command with value 0, and queues
				// msgTouchTimeout after 10 s.
				planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Auto_Manual, Integer.valueOf(0), planeCallback);
				sendDelayedMsg(timeout10s, msgTouchTimeout, true);
				setButtonsVisibility(true, true);
				break;
			case 2131559427:
				toggleCompass();
				break;
			case 2131559430:
			case 2131559431:
				// setMapMode assigns isMapMode again, so the flip here only chooses which mode it
				// enters.
				isMapMode = !isMapMode;
				setMapMode(isMapMode);
				break;
			case 2131559447:
			case 2131559448:
				// The upload result is not used here; only invalid GPS or null points produce a
				// toast.
				uploadCustomPath(flightHelper.getDrawnPoints());
				break;
			case 2131559450:
			case 2131559451:
				// Path flags toggle only before takeoff is requested, with valid plane GPS and a
				// chosen path type.
				if (device.track.swiftly != 1) {
					if (!device.track.gpsValid) {
						ToastUtil.showShort(2131100024);
						break;
					}
					if (device.track.pathType != -1) {
						flightHelper.setFirstPathFlag(!flightHelper.isFirstPathFlag());
						updatePathToggleIcons();
					}
				}
				break;
			case 2131559453:
			case 2131559454:
				if (device.track.swiftly != 1) {
					if (!device.track.gpsValid) {
						ToastUtil.showShort(2131100024);
						break;
					}
					if (device.track.pathType != -1) {
						flightHelper.setSecondPathFlag(!flightHelper.isSecondPathFlag());
						updatePathToggleIcons();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both a failed engine init and a missing or unsupported language show the same toast; tts is
	 * kept either way, and speak still uses it.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int setLanguage = tts.setLanguage(SdkManager.getInstance().localSettings.getLocale());
			if (setLanguage == TextToSpeech.LANG_MISSING_DATA || setLanguage == TextToSpeech.LANG_NOT_SUPPORTED) {
				ToastUtil.showShort(2131100218);
			}
		} else {
			ToastUtil.showShort(2131100218);
		}
	}

	/**
	 * Returns true, consuming the touch, except in map mode.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
			case 2131559434:
				// Each slider touch restarts the 10 s msgTouchTimeout timer. Once both sliders have
				// been touched, the rockers are refreshed as active.
				if (!device.track.remoteCtr && device.track.controlMode != 1 && !isMapMode) {
					leftTouched = true;
					sendDelayedMsg(timeout10s, msgTouchTimeout, true);
					if (rightTouched) {
						setButtonsVisibility(true, true);
					}
				}
				break;
			case 2131559438:
				if (device.track.hasPT && device.track.hasTilt) {
					updateAuxSwitch(true);
					sendDelayedMsg(timeout3s, msgAuxOff, true);
				}
				break;
			case 2131559442:
				if (!device.track.remoteCtr && device.track.controlMode != 1 && !isMapMode) {
					rightTouched = true;
					sendDelayedMsg(timeout10s, msgTouchTimeout, true);
					if (leftTouched) {
						setButtonsVisibility(true, true);
					}
				}
				break;
			default:
				break;
		}
		return !isMapMode;
	}
}
