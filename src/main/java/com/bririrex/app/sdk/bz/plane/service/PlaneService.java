/*
 * Tracks the current plane device and runs the work around it. That work is a 500 ms heartbeat
 * timer whose task reports phone GPS and sends a heartbeat, a polling thread that asks for version
 * and config until both are known, and one-shot query threads. initData takes the device from the
 * SDK's current device and requests its two transports; initialize then starts the timer and
 * threads, and disconnectDevice stops them and disconnects on a background thread. sendCommand
 * serializes a command and sends it on the transport chosen by its PlaneCommand tag.
 * getCurrentLocation turns plane GPS, phone GPS or the last saved position into one map point.
 */
package com.bririrex.app.sdk.bz.plane.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.track.LocationHelper;
import com.bririrex.app.sdk.bz.map.CoordinateTransform;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.callback.PlaneTransport;
import com.bririrex.app.sdk.bz.plane.repeater.RepeaterTcpThread;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.bz.plane.control.RepeatInfo;
import com.bririrex.app.sdk.business.plane.handler.PlaneCommandSerializer;
import com.bririrex.app.sdk.business.plane.handler.PlaneDescriptInfoHandler;
import com.bririrex.app.sdk.business.plane.handler.WifiSearcherHandler;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.TimerTask;

public class PlaneService extends BaseService {
	static String TAG = "PlaneService";
	public PlaneTrack locator;
	LocationHelper locationClient;
	public WifiSearcherHandler wifiSearcher;
	private Thread queryThread = null, tcpThread = null;
	private boolean tcpStopped;
	/**
	 * Read by InfoQueryThread on each pass; startQueryThread clears it and stopQuery sets it.
	 */
	boolean queryStopped;
	/**
	 * Counters of fixes and consecutive misses for updateGpsLocation. gpsCounter starts at 15, so
	 * the first save comes after 15 fixes instead of 30. noGpsCounter starts at 5, so the very
	 * first miss already marks the phone GPS invalid.
	 */
	private int gpsCounter = 15, noGpsCounter = 5;
	public int lastId = -1;
	private boolean paused = false;
	public boolean ready = false;
	public boolean busy = false;
	/** 中继连接飞行器上报的错误码，-1 表示无；为96时连接状态显示为3 */
	public int errorCode = -1;
	private RepeaterTcpThread repeaterThread;
	private CancelableTimer heartTimer;

	public RepeatInfo planeInfo;
	/** Wi-Fi strength of the plane as last reported by the repeater (API_Repeater_Wifi_Plane). */
	public int wifiRssi;

	/**
	 * The plane the timer, threads and commands act on; within this class it is assigned only by
	 * initData, and disconnectDevice leaves it set.
	 */
	public PlaneDevice device = null;
	public PlaneDescriptInfoHandler commandHandler = null;

	public PlaneService(Context context) {
		super(context);
	}

	/**
	 * Stops any earlier timer first, so only one heartbeat timer from this service runs; the first
	 * tick fires at once, then every 500 ms.
	 */
	private void startHeartTimer() {
		stopHeartTimer();
		heartTimer = new CancelableTimer("timer_send_heart");
		TimerTask timerTask = new HeartbeatTask(this);
		heartTimer.schedule(timerTask, 0L, 500L);
	}

	/**
	 * The reference is kept after cancelling, so a second stop only cancels the same timer again.
	 */
	private void stopHeartTimer() {
		if(heartTimer !=null) {
			heartTimer.cancel();
			heartTimer.purge();
		}
	}
	/**
	 * Polls only when a device is set and still lacks GPS or config; the null check on queryThread
	 * keeps a second poller from starting until stopQuery clears the reference.
	 */
	private void startQueryThread() {
		if (device != null && (!device.hasGps || !device.isLoaded)) {
			if (queryThread == null) {
				queryStopped = false;
				queryThread = new InfoQueryThread(this);
				queryThread.setPriority(Thread.MAX_PRIORITY);
				queryThread.start();
			}
		}
	}

	@Override
	public void onStart() {
		// Creates the helpers used later: locator for getCurrentLocation, locationClient for
		// updateGpsLocation and planeInfo for removeRepeaterInfo; the Wi-Fi search begins at once.
		wifiSearcher = new WifiSearcherHandler(context);
		wifiSearcher.startSearch();
		commandHandler = new PlaneDescriptInfoHandler(context);
		commandHandler.init();
		locator = new PlaneTrack(context, this);
		locationClient = new LocationHelper(context);
		planeInfo = new RepeatInfo();
	}

	/**
	 * Passes the command to the repeater thread; without a repeater thread the command is dropped
	 * with no log.
	 */
	public void dispatchCommand(PlaneCommand cmd, Object arg) {
		if (repeaterThread != null) {
			repeaterThread.sendCmd(cmd, arg);
		}
	}

	/**
	 * The command is dropped with a debug log when no device is set, when serialization yields no
	 * body, or when no transport can be obtained; the callback travels inside the request.
	 */
	public void sendCommand(PlaneCommand cmd, Object arg, PlaneCallback callback) {
		if (device == null) {
			Logger.debug(TAG, "dev is null - when send cmd:" + cmd.toString());
			return;
		}
		PlaneRequest request = new PlaneRequest(device, cmd,arg, callback);
		request.body = PlaneCommandSerializer.serialize(request);
		if (request.body == null) {
			Logger.debug(TAG, "body is null - when send cmd:" + cmd.toString());
			return;
		}
		PlaneTransport transport = null;
		// UDP for heartbeat/GPS/queries, TCP for control and settings
		if (cmd.transport == PlaneConstants.STATE_DONE) {
			try {
				transport = (PlaneTransport) device.getTransport(PlaneDevice.TYPE_PLAYBACK);
			} catch (DownloadException2 e) {
				Logger.debug(TAG, "CMD_UDP_TP:" + e.toString());
			}
			// A transport that exists but has not started is renewed through updateTransport,
			// while the send below still uses the instance fetched just above.
			if (transport != null && !transport.started) {
				try {
					device.updateTransport(PlaneDevice.TYPE_PLAYBACK);
				} catch (DownloadException2 e) {
					Logger.debug(TAG, "CMD_UDP_TP:" + e.toString());
				}
			}
			request.port = NetConstants.controlPort;
		} else if (cmd.transport == PlaneConstants.STATE_ACTIVE) {
			try {
				transport = (PlaneTransport) device.getTransport(PlaneDevice.TYPE_DOWNLOAD);
			} catch (DownloadException2 e) {
				Logger.debug(TAG, "CMD_TCP_TP:" + e.toString());
			}
			if (transport != null && !transport.started) {
				try {
					device.updateTransport(PlaneDevice.TYPE_DOWNLOAD);
				} catch (DownloadException2 e) {
					Logger.debug(TAG, "CMD_TCP_TP:" + e.toString());
				}
			}
			request.port = NetConstants.mediaPort;
		}

		// Only the STATE_DONE and STATE_ACTIVE branches fetch a transport, so a command with any
		// other tag reaches this check with null and is logged.
		if (transport != null) {
			transport.sendCommand(request, false);
		} else {
			Logger.debug(TAG, "transport is null - when send cmd:"+request.toString());
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Only logs unless a device is set and isAllModels is true. In that case it starts the
	 * heartbeat, the version query thread and the poller, then fires the PT, gesture and
	 * display-info queries in that order.
	 */
	public void initialize() {
		Logger.info(TAG,"reInitData start");
		if(device == null) {  Logger.info(TAG,"reInitData planeDev = null");}
		if (device != null && device.isAllModels()) {
			startHeartTimer();
			startWorkerThread(); 
			startQueryThread(); 
			queryPt();
			sendCommand(PlaneCommand.API_PLANE_Ctr_QueryGesture, null,
					null);
			queryDisplayInfo();
		}
	}

	/**
	 * Switching to another current device disconnects the previous one. When no plane is set, it
	 * returns after the null log.
	 */
	public void initData() {
		Logger.info(TAG,"initDate start");
		Device dev = SdkManager.getInstance().dataManager.getCurrentDevice();
		// Compares by reference: when the current device is a different object, the previous plane
		// is disconnected here on the caller's thread.
		if(device !=null && dev != device)
			device.disconnect();
		if(dev != null && dev instanceof PlaneDevice) {
			device = (PlaneDevice) dev;
		}
		if(device == null) { Logger.info(TAG,"init date planeDev = null"); return;}
		// Resets the track status to -1 for the new session.
		device.track.status = -1;
		// A new connection starts with the link up; UdpReceiverThread sets signalLost again.
		device.track.signalLost = false;
		// Requests both transports before the first sendCommand; a failure is only logged.
		try {
			device.getTransport(PlaneDevice.TYPE_PLAYBACK);
			device.getTransport(PlaneDevice.TYPE_DOWNLOAD);
		} catch (DownloadException2 e) {
			Logger.warn(TAG,"initDate getTransportLayer error "+e.toString());
		}
	}

	/**
	 * Requires device to be set, since it is dereferenced without a check; group C devices get no
	 * display-info query.
	 */
	public void queryDisplayInfo() {
		if (device.isGroupC())
			return;
		new DisplayInfoThread(this).start();
	}

	/**
	 * Same precondition as queryDisplayInfo; only group K devices are asked for PT.
	 */
	public void queryPt() {
		if (device.isGroupK())
			new PtQueryThread(this).start();
	}

	/**
	 * Only sets the flag and drops the reference; no thread is interrupted here.
	 */
	public void stopTcpThread() {
		this.tcpStopped = true;
		this.tcpThread = null;
	}

	public void disconnectDevice() {
		stopHeartTimer();
		stopQuery();
		if (device != null) {
			// Clearing hasGps and isLoaded makes the next startQueryThread poll for version and
			// config again.
			device.hasGps = false;
			device.isLoaded = false;
			new DisconnectThread(this).start();
		}
		if(wifiSearcher != null) {
			wifiSearcher.stopSearch();
		}
	}

	/**
	 * Only group F devices get the phone location; it is refreshed first, then SendGps goes out on
	 * the STATE_DONE transport.
	 */
	public void reportGps() {
		if (device != null && device.isGroupF()) {
			updateGpsLocation();
			sendCommand(PlaneCommand.API_PLANE_Ctr_SendGps, null, null);
		}
	}

	/**
	 * Each call starts a new QueryVersionThread, with no check for one already running.
	 */
	public void startWorkerThread() {
		new QueryVersionThread(this).start();
	}

	public void stopQuery() {
		queryStopped = true;
		queryThread = null;
	}

	/**
	 * HeartbeatTask reaches this through reportGps on each tick. With location refresh enabled and
	 * a last location available, it stores the converted phone position in device.track and marks
	 * phone GPS valid. On every 30th fix it also writes latitude and longitude as strings into
	 * lastPlayTime and lastLoginTime and saves the device; getCurrentLocation reads these back as
	 * its last fallback.
	 */
	public void updateGpsLocation() {
		if (SdkManager.getInstance().mapManager.locationStatus.refreshGpsEnabled()) {
			if (locationClient != null
					&& locationClient.getLastLocation() != null) {
				gpsCounter++;
				noGpsCounter = 0;
				device.track.phoneGpsValid = true;
				double[] location = CoordinateTransform.convert2(locationClient
						.getLastLocation().getLatitude(), locationClient
						.getLastLocation().getLongitude(), 2, 0);
				if (location != null) {
					device.track.phoneLocation.latitude = location[0];
					device.track.phoneLocation.longitude = location[1];
					if (gpsCounter >= 30) {
						gpsCounter = 0;
						device.lastPlayTime = "" + location[0];
						device.lastLoginTime = "" + location[1];
						SdkManager.getInstance().dataManager.deviceStore
								.update(device);
					}
				}
			} else {
				noGpsCounter++;
				// After five misses in a row, phone GPS is marked invalid and message 1114149 is
				// dispatched; the counter then restarts, so the message repeats every five misses
				// while no location arrives.
				if (noGpsCounter >= 5) {
					noGpsCounter = 0;
					device.track.phoneGpsValid = false;
					dispatchMessage(1114149, null);
				}
			}
		} else {
			// Dispatched on every call while location refresh is disabled; neither counter
			// changes.
			dispatchMessage(1114148, null);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Returns null when no device is set. Otherwise it tries, in order, the plane's own GPS start
	 * point, the phone location, and the position saved as strings in lastPlayTime and
	 * lastLoginTime.
	 */
	public LatLngPoint getCurrentLocation() {
		PlanePoint pt = null;
		if (device != null) {
			if (device.track.gpsValid) {
				pt = locator.getStartPoint();
				if(pt!=null)
					Logger.debug(TAG,"getPlane GPS Latlng :" + pt.latitude+"  " + pt.longitude);
			} else if (device.track.phoneGpsValid) {
				pt = new PlanePoint(Double.valueOf(
						device.track.phoneLocation.latitude).doubleValue(),
						Double.valueOf(device.track.phoneLocation.longitude).doubleValue(),
						true);
				if(pt!=null)
					Logger.debug(TAG,"getPhone GPS Latlng :" + pt.latitude+"  " + pt.longitude);

			} else if (device.lastPlayTime != null && device.lastLoginTime != null
					&& (!"0".equals(device.lastPlayTime)
					|| !"0".equals(device.lastLoginTime))) {
				// A saved pair is used unless both strings are "0": "0" and "45.5" passes and
				// gives (0.0, 45.5), while text that fails to parse gives null.
				try {
					pt = new PlanePoint(Double.valueOf(device.lastPlayTime)
							.doubleValue(), Double.valueOf(
							device.lastLoginTime).doubleValue(), true);
				} catch (NumberFormatException e) {
					pt = null;
				}

				if(pt!=null)
					Logger.debug(TAG,"getDataBase GPS Latlng :" + pt.latitude+"  " + pt.longitude);

			}

			// A point at exactly (0.0, 0.0) counts as no location, so null is returned.
			if (pt != null
					&& (pt.latitude != 0.0 || pt.longitude != 0.0)) {
				// The point is converted in place to map coordinates through MapUtils only when
				// pointFlag is set.
				if (pt.pointFlag) {
					pt.updatePoint(MapUtils.toMapCoordinate(context, pt.toBasePoint()), false);
					Logger.debug(TAG, "xyztest GPSToMapLocation  Latlng isGPS ");
				}
				Logger.debug(TAG, "GPSToMapLocation Map Latlng :" + pt.latitude+"  " + pt.longitude);
			} else {
				pt = null;
				Logger.debug(TAG,
						"xyztest doGetCurLocationLatlng  Latlng ==null:");
			}

		}
		return pt;
	}

	/**
	 * A new repeater thread replaces the old one only when none exists or the old one is no longer
	 * running; otherwise the call is only logged.
	 */
	public void startRepeater() {
		if (repeaterThread == null || !repeaterThread.isRunning()) {
			repeaterThread = new RepeaterTcpThread(
					"thread_start_repeat");
			repeaterThread.start();
		} else {
			Logger.debug(TAG,
					"repeaterTcpHdler isruning, satart fail");
		}
	}

	public boolean isRepeaterRunning() {
		return repeaterThread == null ? false : repeaterThread
				.isRunning();
	}

	/**
	 * Removes the update entry found for the plane's model from the download manager's list and
	 * clears the recorded version; nothing happens when no model is known.
	 */
	public void removeRepeaterInfo() {
		if (planeInfo != null && !StringUtils.isEmpty(planeInfo.model)) {
			UpdateInfo ui = SdkManager.getInstance().downloadManager.updateInfoDb
					.queryByModel(planeInfo.model);
			SdkManager.getInstance().downloadManager.updateInfoList
                    .contains(ui);
			SdkManager.getInstance().downloadManager.updateInfoList
					.remove(ui);
			planeInfo.version = null;
		}
	}

	/**
	 * Posts a LocationStartTask to the SDK handler, so it runs on that handler's thread rather
	 * than the caller's.
	 */
	public void postToMainThread() {
		SdkManager.getInstance().handler
				.post(new LocationStartTask(this));
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocating();
		}
	}

	/**
	 * Called by DeviceManager once a device is activated: a plane that became the current device
	 * is taken up here (initData), any other device leaves the plane state alone.
	 */
	public void onDeviceActivated() {
		if (SdkManager.getInstance().dataManager.getConnectedDevice() instanceof PlaneDevice) {
			initData();
		}
	}

	/** Starts the 500 ms heartbeat to the plane (the live screen starts it once it is listening). */
	public void startHeartbeat() {
		startHeartTimer();
	}

	public void stopHeartbeat() {
		stopHeartTimer();
	}

	/** Starts polling the plane's state; stopQuery ends it. */
	public void startQuery() {
		startQueryThread();
	}

	/** Firmware package last pushed to the plane; UpdateHandler records its file name when the push ends. */
	public com.bririrex.app.sdk.bz.media.entry.FileProgress planeFile = new com.bririrex.app.sdk.bz.media.entry.FileProgress();

	/**
	 * Set when DeviceSearchActivity asks the repeater to join a plane; cleared when the repeater
	 * reports status 3 (message 1179907).
	 */
	public boolean repeaterConnecting = false;
	/**
	 * Set while a plane picked in DeviceSearchActivity is being connected through the repeater;
	 * cleared when the plane connects (message 1184007). MainActivity's repeat timer does not
	 * start its own plane connect meanwhile.
	 */
	public boolean planeConnecting = false;
}
