/*
 * Shows a device's live video stream with map and track overlays and reacts to events from the
 * SDK. initPlayerViews looks up the device from the intent and builds the player, and createPlayer
 * picks a media controller by API type and model. onCreate registers this activity for many
 * message codes with five SDK managers, and onDestroy removes it from all five. onMessage routes
 * those codes, mostly onto the UI thread, while handleMessage shows or hides a waiting overlay
 * from player buffering events. A 25 s timer armed by unregisterHandler and cancelled by
 * registerHandler guards that overlay, and a 2 s wifi scan timer runs from onResume until onPause.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.map.overlay.RouteOverlayBuilder;
import com.bririrex.app.ui.plane.PlaneLiveMediaCtrller;
import com.bririrex.app.ui.player.LiveMediaController;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtLiveMediaController;
import com.bririrex.app.ui.widget.PhoneCodeTextWatcher;

import java.text.MessageFormat;
import java.util.TimeZone;

import org.videolan.libvlc.EventHandler;

/**
 * 实时视频播放界面
 * 
 */
public class LivePlayerActivity extends AbsPlayerActivity implements MessageListener{
	/**
	 * Raw offset of the default time zone in seconds, without daylight saving, because
	 * getRawOffset returns milliseconds: UTC+8 gives 28800000 / 1000 = 28800. It is computed once,
	 * when the class loads.
	 */
	public final static long zoneOffset = TimeZone.getDefault().getRawOffset()/1000;
	public Device device;
	/**是否使用tcp连接*/
	boolean useTcp = false;
	/**
	 * Set under resumeLock when onResume starts the login task; while it is true, later resumes
	 * only log instead of starting another task.
	 */
	boolean isResumePlaying = false;
	Object resumeLock = new Object();
	private RouteOverlayBuilder trackInfo;
	/**
	 * Track manager from the SDK, assigned in onCreate; it supplies route points for playback and
	 * the current route for the map.
	 */
	public GpsRouteManager playbackCache;
	private CancelableTimer scanWifiTimer;
	private CancelableTimer waitShowTimer;
	/**是否需要自动连接设备*/
	boolean isNeedConnFly = false;
	/** Watcher of a country-code field; its watching stops in onPause and onDestroy. */
	PhoneCodeTextWatcher codeTextWatcher;
	
	/**
	 * For a plane device, closing runs on its own thread and the activity is not finished here.
	 * Otherwise a device of API type 0 always finishes, and any other device finishes only when
	 * code is nonzero.
	 */
	@Override
	public void onPlayEnd(int code) {
		Logger.info("LivePlayerActivity", "xytest playEnd");
		super.onPlayEnd(code);
		if (device instanceof PlaneDevice) {
			new Thread(new LivePlayerCloseRunnable(this), "deviceDisconnected_playEnd").start();
			return;
		} 
		if(device.devApiType == 0){
			finish();
		}else if (code != 0){
			finish();
		}
	}
	
	private WifiStateListener connectionListener;
	public boolean isActive = false;
	
	private int retryLimit = 5;
	private int retryCount = retryLimit;
	private CancelableTimer connRepeatTimer;
	@Override
	public void onDataChanged(int code, Object value) {
		switch(code){
		case 16842753:
			// 历史轨迹回放数据
			long currentTimeMillis = (Long)value - zoneOffset;
			GpsSentence sentence = playbackCache.routeFileStore.getRoutePoint(currentTimeMillis);
			if (sentence != null) {
				mapView.setGpsInfo(sentence);
				horizontalShowView.updateTrack(sentence, currentTimeMillis);
			}
			break;

		default:
			break;
		}
	}

	/** 显示或隐藏等待提示 */
	void showWaitState(boolean show, String text) {
		// Showing arms the timeout timer through unregisterHandler, and hiding cancels it through
		// registerHandler, so the timer only runs while the overlay is up.
		if (show) {
			unregisterHandler();
			statusText.setText(text);
			controlView.setVisibility(View.VISIBLE);
		} else {
			statusText.setText(text);
			controlView.setVisibility(View.GONE);
			registerHandler();
		}
	}

	/** 启动等待显示的超时定时器 */
	private void unregisterHandler() {
		// Any earlier timer is cancelled first, so at most one timeout is pending;
		// LivePlayerTimeoutTask runs 25000 ms later.
		registerHandler();
		waitShowTimer = new CancelableTimer("wait_show_timer");
		waitShowTimer.schedule(new LivePlayerTimeoutTask(this), 25000L);
	}

	/** 停止wifi扫描定时器 */
	final void stopScanWifi() {
		// The null check makes repeated calls harmless, since both onPause and onDestroy call
		// this.
		if (scanWifiTimer != null) {
			scanWifiTimer.cancel();
			scanWifiTimer = null;
		}
	}

	private void stopConnRepeat() {
		Logger.info("LivePlayerActivity", "stopConnRepeatTask");
		if (connRepeatTimer != null) {
			connRepeatTimer.cancel();
			connRepeatTimer = null;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// While paused, every message is dropped, including a delayed 515 that would hide the
		// overlay.
		if (paused)
			return;
		switch (msg.what){
		// 显示缓存的百分比
		case EventHandler.MediaPlayerBuffering:
			// Cache progress is only shown while the playback mode is 2; otherwise the message is
			// ignored and active stays unchanged.
			if(mediaCtrl.playbackMode != 2) {
				break;
			}
			String text;
			if(msg.obj != null) {
				Bundle bundle = (Bundle) msg.obj;
				int progress = bundle.getInt("cache_value");
				text = getString(R.string.preview_loading_text);
				statusText.setText(text);
				// Below 100 the overlay is shown if it is not already visible; at 100 or more, a
				// 515 message queued 500 ms later hides it if it is still visible.
				if(progress < 100) {
					if(controlView.getVisibility() != View.VISIBLE) {
						showWaitState(true, text);
					}
				}else {
					if(controlView.getVisibility() == View.VISIBLE) {
						uiHandler.sendEmptyMessageDelayed(515, 500);
					}
				}
			}else {
				text = getString(R.string.preview_loading_text);
				showWaitState(true, text);
			}
			active = true;
			break;
		
		case 10:
			showWaitState(false, "");
			break;
		// The overlay is hidden only if it is visible, but active is cleared either way.
		case 515:
			if(controlView.getVisibility() == View.VISIBLE) {
				showWaitState(false, "");
			}
			active = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean shouldRefreshStatus() {
		// Only devType 1 asks for a status refresh.
		if(device.devType == 1) 
			return true;
		return false;
	}

	private ConfigListener deviceListener;
	@Override
	public boolean onMessage(int code, Object arg) {
		switch (code) {
		case 262148:
			uiHandler.post(new LogonFailedRunnable(this));
			break;
		case 264449:
			runOnUiThread(new LivePlayerToggleRunnable(this, arg));
			break;
		case 264452:
			runOnUiThread(new LivePlayerLoadingRunnable(this));
			break;
		case 198145:
			// For an all-models plane device whose plane controls are showing, this message is
			// dropped.
			if(device != null && device instanceof PlaneDevice && 
					((PlaneDevice)device).isAllModels() && 
					mediaCtrlLineLayouter.isShowPlaneControl()){
				break;
			}
			runOnUiThread(new LivePlayerMessageRunnable(this, arg));
			break;

		case 262145:
			// arg must be a Device; its display name fills the auto-connect toast, followed by the
			// same logon-failed handling as 262148.
			ToastUtil.showLong(MessageFormat.format(getString(R.string.player_nexttime_autoconn),
					((Device)arg).getDisplayName()));
			uiHandler.post(new LogonFailedRunnable(this));
			break;
		case 720899:
			mapView.setOverlays(trackInfo.getPolylines());
			if (arg != null) {
				horizontalShowView.updateTrackPoint((TimeSpanInfo) arg);
			}
			break;
		case 720900:
			if (mediaCtrl != null && mediaCtrl.isAvailable()) {
				if (arg != null) {
					mapView.setGpsInfo((GpsSentence) arg);
					horizontalShowView.updatePosition((GpsSentence) arg);
				}
			}
			break;
		case 720897:
			runOnUiThread(new LivePlayerDataRunnable(this, arg));
			break;
		case 131587:
			Logger.info("LivePlayerActivity", "san nearby wifi = " + device.isConnected + " isNeedConnFly=" + isNeedConnFly);
			// Auto connect is offered only when the plane repeater is not running, the device is not
			// connected, no connect is pending and the model is a new one.
			if (!SdkManager.getInstance().planeManager.isRepeaterRunning() && !device.isConnected
					&& !isNeedConnFly && ProductCatalog.isNewModel(device)) {
				intoPlayView(null);
			}
			break;
		case 1179905:
			// A true argument leaves the activity running; false stops the player and finishes.
			if ((Boolean) arg) {
				return false;
			}
			if (playerLib != null) {
				playerLib.stop();
			}
			finish();
			break;
		case 1114119:
			// Finishes only when the repeater runs and the current device is a plane that is
			// recording a track.
			if(SdkManager.getInstance().planeManager.isRepeaterRunning() && SdkManager.getInstance().dataManager.getCurrentDevice() != null
					&& SdkManager.getInstance().dataManager.getCurrentDevice() instanceof PlaneDevice 
					&& ((PlaneDevice)SdkManager.getInstance().dataManager.getCurrentDevice()).track.recording){
				finish();
			}
			break;
		case 1179907:
			Logger.info("LivePlayerActivity", "=========================code " + (Integer) arg);
			if (((Integer) arg).intValue() == 3) {
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * The same flag goes both to the status layout and to the controller's onOsdLocked.
	 */
	public void setAudioMode(boolean audioEnabled) {
		statusLayout.setAudioEnabled(audioEnabled);
		if (mediaCtrl != null) {
			mediaCtrl.onOsdLocked(audioEnabled);
		}
	}

	@Override
	public void finish() {
		// paused is set before release, so handleMessage ignores later messages and onPause skips
		// its stop.
		paused = true;
		releasePlayer();
		super.finish();
	}

	@Override
	protected void createPlayer() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mediaCtrlLineLayouter = (MediaCtrlLineLayouter) findViewById(R.id.preview_mediactrl_lineLayout);
		mediaCtrlLineLayouter.removeAllViews();
		// A type 0 all-models plane gets the plane controller and a visible line layout, any other
		// type 0 device gets the standard live controller, and every other API type gets the Nvt
		// controller.
		if(device.devApiType == 0){
			if(device instanceof PlaneDevice && ((PlaneDevice)device).isAllModels()){
				mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.plane_live_media_controller, null));
				mediaCtrl = new PlaneLiveMediaCtrller(this, playerLib, mediaCtrlLineLayouter);
				mediaCtrlLineLayouter.setVisibility(View.VISIBLE);
			}else{
				mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.live_media_controller, null));
				mediaCtrl = new LiveMediaController(this, playerLib, mediaCtrlLineLayouter);
			}
		}else{
			mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.nvt_live_media_controller, null));
			mediaCtrl = new NvtLiveMediaController(this, playerLib, mediaCtrlLineLayouter);
		}
		mediaCtrl.setPlaybackSource(device);
		mediaCtrl.bindRootView();
		mediaCtrlLineLayouter.setMediaCtrl(mediaCtrl);
		controlView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initPlayerViews() {
		String uuid = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		Logger.info("LivePlayerActivity", "device uuid : " + uuid + ","+ "bssid:" + bssid);
		/* 查询该设备，若获取到的设备为空，则结束。 */
		device = SdkManager.getInstance().dataManager.findDeviceByIpAndId(uuid, bssid);
		if (device == null) {
			finish();
			return;
		}
		// One model string selects frame mode 2; all others use 1.
		if(device.model.equals("DDPai M6")){
			playerFrame.setFrameMode(2);
		}else{
			playerFrame.setFrameMode(1);
		}
		// Frames are turned off for API type 1 and for new models.
		if (device.devApiType == 1) {
			frameSurfaceView.frameEnabled = false;
		}
		if(ProductCatalog.isNewModel(device)){
			frameSurfaceView.frameEnabled = false;
		}
		// Devices that need a login use TCP: the media path is the bare IP address, with protocol
		// 5 when the params are valid and 4 otherwise. All other devices use the live play URL
		// with protocol 1.
		useTcp = device.needsLogin();
		int protocolType = 1;
		boolean isUseMp4 = device.isParamsValid();
		Logger.info("LivePlayerActivity", "---device version :" + device.version
				+ ",dev api type:" + device.devApiType + "isUseTcp:"+useTcp + ",support mp4:" + isUseMp4);
		if(useTcp) {
			mediaPath = device.ipAddress;
			protocolType = isUseMp4 ? 5 : 4;
		}else {
			mediaPath = device.getLivePlayUrl();
		}
		playerLib = PlayerFactory.createPlayer(surfaceView, VApplication.getContext(), protocolType);
		playerLib.reload();
		playerLib.setSilent(false);
	}

	@Override
	public void releasePlayer() {
		// Releasing the player also cancels the wait timer.
		super.releasePlayer();
		registerHandler();
	}

	/** 停止等待显示的超时定时器 */
	public void registerHandler() {
		Logger.info("LivePlayerActivity", "stop wait Timer.");
		if (waitShowTimer != null) {
			waitShowTimer.cancel();
			waitShowTimer = null;
		}
	}

	private synchronized void intoPlayView(SurfaceView surfaceView) {
		// isNeedConnFly becomes true when the device's bssid appears in the latest scan results;
		// while it stays true, the 131587 case no longer calls this method.
		for (WifiNetwork scanResult : liveStatus.wifiHelper.getScanResultList()) {
			if (device.bssid != null && device.bssid.equals(scanResult.bssid)) {
				isNeedConnFly = true;
				break;
			}
		}
		if (isNeedConnFly) {
			// loginLevel is set to 2 before the connect dialog opens; the listener receives the
			// surface view given here, which is null when called from the 131587 case.
			device.loginLevel = 2;
			Logger.info("LivePlayerActivity", "xytest intoPlayView");
			LivePlayerConfirmListener lisn = new LivePlayerConfirmListener(this, surfaceView);
			ConnectDialogs.connectDeviceInternal(this, device, lisn, false, true, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// playerLib is used right after super.onCreate, so it must already exist by then.
		playerLib.attachView(controlView);
		playerLib.aspectMode = 1;
		playbackCache = SdkManager.getInstance().trackManager;
		trackInfo = new RouteOverlayBuilder();
		SdkManager.getInstance().dataManager.addListener(262145, this);
		SdkManager.getInstance().dataManager.addListener(262148, this);
		SdkManager.getInstance().dataManager.addListener(264449, this);
		SdkManager.getInstance().dataManager.addListener(264452, this);	
		SdkManager.getInstance().bizManager.addListener(198145, this);
		SdkManager.getInstance().trackManager.addListener(720899, this);
		SdkManager.getInstance().trackManager.addListener(720900, this);
		SdkManager.getInstance().trackManager.addListener(720897, this);
		SdkManager.getInstance().sessionManager.addListener(131587, this);
		SdkManager.getInstance().planeManager.addListener(1179907, this);
		SdkManager.getInstance().planeManager.addListener(1179905, this);
		SdkManager.getInstance().planeManager.addListener(1114119, 100, this);
		if(device instanceof PlaneDevice && !((PlaneDevice)device).isAllModels()){
			setAudioMode(device.recordInfo.running);
		}
		deviceListener = new LivePlayerCameraListener(this);
		SdkManager.getInstance().dataManager.addConfigListener(deviceListener);
		// wifi连接成功监听
		connectionListener = new LivePlayerWifiListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
		if(codeTextWatcher != null && codeTextWatcher.editText != null){
			codeTextWatcher.editText.watchCode = false;
		}
		if(playerLib != null){
			playerLib.surfaceView = null;
		}
		// The plane's track recording flag is cleared when the activity is destroyed.
		if (device != null && device instanceof PlaneDevice) {
			((PlaneDevice) device).track.recording = false;
		}
		SdkManager.getInstance().dataManager.removeListener(this);
		SdkManager.getInstance().planeManager.removeListener(this);
		SdkManager.getInstance().bizManager.removeListener(this);
		SdkManager.getInstance().trackManager.removeListener(this);
		SdkManager.getInstance().sessionManager.removeListener(this);
		SdkManager.getInstance().dataManager.removeConfigListener(deviceListener);
		SdkManager.getInstance().sessionManager.wifiController.removeListener(connectionListener);
		stopScanWifi();
		stopConnRepeat();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		if(codeTextWatcher != null && codeTextWatcher.editText != null){
			codeTextWatcher.editText.watchCode = false;
		}
		// Skipped after finish has set paused. Otherwise the player stops, the wait timer is
		// cancelled and the waiting text is shown without arming a timeout.
		if(!paused){
			if (playerLib != null) {
				playerLib.stop();
			}
			registerHandler();
			statusText.setText(getString(R.string.alert_dialog_wait_msg));
			controlView.setVisibility(View.VISIBLE);
		}
		stopScanWifi();
		SdkManager.getInstance().sessionManager.wifiController.removeListener(connectionListener);
	}
	
	/** 启动wifi扫描定时器 */
	private void bindListeners() {
		//扫描周围wifi,定时2s
		if(scanWifiTimer == null) {
			// The task runs at once and then every 2000 ms; the null check keeps repeated resumes
			// from starting a second timer.
			LivePlayerCheckTimerTask task = new LivePlayerCheckTimerTask(this);
			scanWifiTimer = new CancelableTimer("scan_dev_wifi_timer");
			scanWifiTimer.schedule(task, 0, 2000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The whole resume body is skipped once paused is set.
		if (!paused) {
			isActive = true;
			bindListeners();
			// A plane that is recording makes planeManager dispatch 1114119 again, a code this
			// activity also listens to.
			if (device instanceof PlaneDevice && ((PlaneDevice)device).track.recording){
				SdkManager.getInstance().planeManager.dispatchMessage(1114119, null);
			}
			//若直接连接了wifi
			boolean isActiveConnWifi = SdkManager.getInstance().sessionManager.wifiController.wifiHelper
					.isBssidConnected(device.bssid);
			Logger.info("LivePlayerActivity", "dev.bssid:" + device.bssid + ",isConnectedByBSSID(dev.bssid):" + isActiveConnWifi
					+ ",play status:" + (playerLib.getState() == PlayerState.PLAYER_IDLE
							|| playerLib.getState() == PlayerState.PLAYER_END));
			// A login task starts only when the phone's wifi is on the device's bssid and the
			// player is idle or ended; a paused player simply resumes.
			if (isActiveConnWifi
					&& (playerLib.getState() == PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerState.PLAYER_END)) {
				synchronized (resumeLock) {
					if(isResumePlaying) {
						Logger.info("LivePlayerActivity", "isResumePlaying:" + isResumePlaying);
					} else {
						isResumePlaying = true;
						SystemUtils.executeTask(new LivePlayerLoginTask(this));
					}
				}
			}else if(playerLib.getState() == PlayerState.PLAYER_PAUSE){
				playerLib.start();
			}
			SdkManager.getInstance().sessionManager.wifiController.addListener(connectionListener);
			
			// If the overlay is still visible, for example from onPause, the 25 s timeout is armed
			// again.
			if (controlView.getVisibility() == View.VISIBLE) {
				unregisterHandler();
			}
			
			mapView.setGpsInfo(playbackCache.getCurrentRoute());
			mapView.setOverlays(trackInfo.getPolylines());
			playerFrame.setRouteList(playbackCache.currentRouteList);
			
			// When the handshake service reports no connection, handshaking is enabled and the
			// service is restarted by a stop followed by a start.
			if(!ShakeHandsService.connectionActive) {
				Logger.warn("LivePlayerActivity", "the mailbox is not alive,restart it.");
				Intent serviceIntent = new Intent(this, ShakeHandsService.class);
				ShakeHandsService.setHandshakeEnabled(true);
				this.stopService(serviceIntent);
				this.startService(serviceIntent);
			}
		}
	}

}
