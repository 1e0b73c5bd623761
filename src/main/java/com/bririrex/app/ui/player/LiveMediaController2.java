/*
 * Drives the on-screen controls of a device player that switches between live view (playbackMode
 * 1) and time-based playback (playbackMode 2). Seek bar gestures arrive through SeekBarListener2
 * and end in switchMode, which hands a PlaybackSwitchTask to SystemUtils.executeTask. That task
 * asks the PlaySwitcher for the live URL or a seek time, then updates playbackMode and
 * currentPosition. SDK events come in through LiveEventListener, Wi-Fi loss through
 * NetworkStateListener, and in debug mode TrafficTimerTask fills speedText. deviceInfo must be
 * set, as setPlaybackSource does, before initOverlay reads deviceInfo.params.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.bz.media.entry.Folder;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackListener;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackManager;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;
import com.bririrex.app.sdk.bz.playback.manager.ThumbManager;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.dialog.InputDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.videolan.libvlc.EventHandler;

/**
 * Controller for live and playback views of a device; playbackMode holds 1 for live and 2 for
 * playback.
 */
public abstract class LiveMediaController2 extends MediaController {
	public ImageView actionButton;
	private TextView albumCountView;
	private ImageView albumButton;
	
	protected PlaySwitcher switcher;
	
	 /**
	  * Last measured download rate, written by TrafficTimerTask and copied into speedView on each
	  * player state change.
	  */
	 String speedText = "0KB/S";

	 /**
	  * Debug-mode traffic timer, plus the total received bytes and wall time in milliseconds of
	  * its previous sample; TrafficTimerTask computes no rate while lastRxBytes is 0.
	  */
	 CancelableTimer rxTimer;
	 long lastRxTime = 0, lastRxBytes=0;
	private View debugView;
	
	/**
	 * Message code that onMessage treats as carrying a Response whose data opens the input dialog.
	 */
	protected final int messageType = 8194;
	public Device deviceInfo;
	public DeviceParamInfo channel;
	public PopupWindow popupWindow;
	
	/**
	 * Holds SdkManager's pushManager; initOverlay takes fileInfo from the same pushManager's
	 * state.
	 */
	public PlaybackManager liveInfo;

	public DeviceManager playbackManager;
	/**
	 * Set from SdkManager's trackManager in initOverlay; SeekBarListener2 enables it only outside
	 * playback mode.
	 */
	public GpsRouteManager seekController;

	private PlaybackListener switchListener = new LiveEventListener(this);
	private TextView speedView;
	private ImageView favoriteButton;
	
	public boolean flag = false;
	/**
	 * Player duration reading at the last seek bar advance in onReady; 0 means no baseline yet.
	 */
	private long lastSeekTime = 0;
	protected  ThumbManager fileInfo;
	/**
	 * Registered with the Wi-Fi controller in initOverlay and removed in release.
	 */
	private WifiStateListener networkListener = new NetworkStateListener(this);

	public LiveMediaController2(AbsActionbarActivity activity,
			AbsMediaPlayer absMediaPlayer, View dragableView) {
		super(activity, absMediaPlayer, dragableView);
		liveInfo = SdkManager.getInstance().pushManager;
		playbackManager =  SdkManager.getInstance().dataManager;
	}

	private void handleEvent(Response response) {
		showDialog(response.data);
	}

	/**
	 * Reads deviceInfo.params, so deviceInfo must already be set; the seek bar starts at its
	 * maximum, which the switch task treats as live.
	 */
	@Override
	protected void initOverlay() {
		channel = deviceInfo.params;
		
		seekController = SdkManager.getInstance().trackManager;
		SdkManager.getInstance().sessionManager.wifiController
		        .addListener(networkListener);
		seekBar2.setProgress(seekBar2.getMax());
		seekBar2.setOnSeekBarChangeListener(new SeekBarListener2(this));

		speedView = (TextView) rootView.findViewById(R.id.player_speed);
		debugView = rootView.findViewById(R.id.debug_container);
		if (GlobalConfig.debugMode) {
			debugView.setVisibility(View.VISIBLE);
		} else {
			debugView.setVisibility(View.GONE);
		}
		currentTimeText = (TextView) rootView
				.findViewById(R.id.player_current_time);
		fileInfo  = SdkManager.getInstance().pushManager.state;
		setInfoPanelVisible(true);

		albumButton = (ImageView)rootView.findViewById(R.id.album_elem);
		albumCountView = (TextView) rootView.findViewById(R.id.album_elem_num);
		albumButton.setOnClickListener(this);
		favoriteButton = (ImageView)rootView.findViewById(R.id.player_action_btn);
		favoriteButton.setOnClickListener(this);
		actionButton = (ImageView)rootView.findViewById(R.id.action_btn);
		actionButton.setOnClickListener(this);
	}

	/**
	 * mode is a seek bar progress: at or above the bar's maximum it means live, below it a
	 * playback position; a seekTime of -1 makes the task derive the time from that progress.
	 */
	@Override
	public void switchMode(int mode, long seekTime) {
		Logger.debug("LiveMediaCtrller", "play back or live switch 2.");
		SystemUtils.executeTask(new PlaybackSwitchTask(this, mode, seekTime));
	}

	/**
	 * Each message is removed before it is resent, so at most one copy of 3 and of 1 is pending;
	 * the actual mode switch happens only at the end of a seek while the controls are showing.
	 */
	protected void switchAndRefresh(int position, long seekTime,
			boolean endSeek) {
		uiHandler.removeMessages(3);
		uiHandler.sendEmptyMessage(3);
		if (isOsdShowing() && endSeek) {
			switchMode(position, seekTime);
		}
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onPositionChanged(long time) {
		int value = ((TimeSeekbar) seekBar2).getProgressByDate(time);
		lastSeekTime = 0;
		seekBar2.setProgress(value);
	}

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case messageType:
			// A hidden or closing activity gets no dialog.
			if (activity.isResumed() && !activity.isFinishing()) {
				handleEvent((Response) msg.obj);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.player_action_btn:
			onDeviceBound(deviceInfo);
			break;
			
		case R.id.album_elem:
			Object tag = v.getTag();
			// onShow sets this tag to the device's last Folder, or to null when there is none.
			if (tag != null && tag instanceof Folder) {
				Folder folder = (Folder) tag;
				openAlbum(folder);
			}
			break;
		}
	}

	@Override
	public void onViewEvent(View view,Converter entity) {
		super.onViewEvent(view,entity);
		switch (view.getId()) {
		case R.id.album_elem:
			// A view event on the album element is handled as a click on albumButton.
			albumButton.performClick();
			break;
		}
	}

	/**
	 * Setting seeking stops onReady and scheduleHide from moving the bar while the thumb is held.
	 * Pending messages 3 and 2 are dropped before a new message 2 is posted with the target time
	 * in arg1 and 1 in arg2.
	 */
	public void onStartSeek(SeekBar seekBar) {
		int value = seekBar2.getProgress();

		seeking = true;
		idleCount = 0;
		uiHandler.removeMessages(3);
		uiHandler.removeMessages(2);
		final Message msg = uiHandler.obtainMessage();
		msg.what = 2;
		int temptime = (int) ((TimeSeekbar) seekBar2)
				.getDateByProgress(value);
		// A progress that maps to time 0 falls back to the current epoch second.
		msg.arg1 = temptime == 0 ? (int) (System.currentTimeMillis() / 1000)
				: temptime;
		msg.arg2 = 1;
		uiHandler.sendMessage(msg);
	}

	@Override
	protected void setTimeText(TextView textView, long totalSecond, int sec) {
		Logger.debug("LiveMediaCtrller", "updateTextViewWithTimeFormat totalSecond :" + totalSecond);
		if (totalSecond != 0) {
			currentTimeText.setVisibility(View.VISIBLE);
			if (totalSecond == Integer.MAX_VALUE
					|| totalSecond == seekBar2.getMax()) {
				textView.setText(activity.getResources().getString(
						2131100234));
				seekBar2.setProgress(seekBar2.getMax());
			} else {
				totalSecond = Math.abs(totalSecond);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				textView.setText(sdf.format(new Date(totalSecond * 1000)));
			}
		}
	}
	
	
	/**
	 * Called when player_action_btn is clicked, with the current deviceInfo.
	 */
	protected abstract void onDeviceBound(Device deviceInfo);

	/**
	 * Does nothing for an album with zero or fewer files; otherwise opens AlbumThumbActivity with
	 * the album id and the result of getThumbPath as its title.
	 */
	protected void openAlbum(Folder la) {
		if (la.fileNum <= 0) {
			return;
		}
		String title = SdkManager.getInstance().bizManager.getThumbPath(la.albumId);
		Intent it = new Intent();
		it.putExtra("file_list_key", la.albumId);
		it.putExtra("title_key", title);
		it.setClass(activity, AlbumThumbActivity.class);
		activity.startActivity(it);
	}
	
	/**
	 * Portrait gets 93.6% of the screen width and 25% of its height, landscape half the width and
	 * 40% of the height; for example, a 1080x1920 portrait screen gives 1010x480. Input is capped
	 * at 100 characters.
	 */
	protected void showDialog(String path) {
		String title = activity.getString(2131099949);
		DisplayMetrics metrics = UiUtils.getRealMetrics(activity);
		InputDialog dialog = new InputDialog(activity, 100, title);
		if (metrics.widthPixels < metrics.heightPixels) {
			dialog.setDialogSize((int) (metrics.widthPixels * 0.936),
					(int) (metrics.heightPixels * 0.25));
		} else {
			dialog.setDialogSize((int) (metrics.widthPixels * 0.5),
					(int) (metrics.heightPixels * 0.4));
		}
		dialog.setMaxLength(100);
		dialog.listener = new DialogInputListener(this);
		// The dialog is built either way but shown only while the activity is resumed and not
		// finishing.
		if (((AbsPlayerActivity) activity).isResumed()
				&& !activity.isFinishing()) {
			dialog.show(path, null, false, true);
		}
	}

	@Override
	protected boolean canControl() {
		return true;
	}

	/**
	 * False only in playback mode; HorizontalShowHandler shows its inner view when this is false.
	 */
	@Override
	public boolean isAvailable() {
		return playbackMode != 2;
	}

	@Override
	public void setPlaybackSource(Device device) {
		super.setPlaybackSource(device);
		this.deviceInfo = device;
		// Each new source gets a fresh PlaySwitcher on the base class's player.
		switcher = new PlaySwitcher(player,deviceInfo);
	}

	@Override
	public void onMenuClick() {
		
	}

	@Override
	public void setPlaybackMode(PlaybackMode mode, boolean enforce) {
		switch (mode) {
		case live:
			if (playbackMode != 1) {
				seekBar2.setProgress(seekBar2.getMax());
			}
			this.playbackMode = 1;
			break;
		case playback:
			if (playbackMode != 2) {
				seekBar2.setProgress(((TimeSeekbar)seekBar2).getProgressByDate((mode.seekTime)));
			}
			this.playbackMode = 2;
			break;
		default:
			break;
		}
		setTitle("");
		if (enforce) {
			if (playbackMode == 1) {
				switchMode(Integer.MAX_VALUE, -1);
			} else if (playbackMode == 2) {
			}
		}
		onBeforeShow();
	}
	
	@Override
	protected void onReady() {
		if (seeking) {
			return;
		}
		long lastDuration = player.getDuration();
		if (this.playbackMode == 2) {
			// advance the seek bar by the whole seconds played since the last update
			long seekTime = 0;
			if (0!=lastSeekTime) {
				seekTime = lastDuration - lastSeekTime;
				if (seekTime < 0 || seekTime > 30*1000) {
					seekTime = 0;
					lastSeekTime = lastDuration;
				}
			} else {
				seekTime = 0;
				lastSeekTime = lastDuration;
			}
			if (seekTime / 1000 > 0) {
				lastSeekTime = lastDuration;
				int progress = (int) (seekBar2.getProgress() + seekTime / 1000);
				seekBar2.setProgress(progress);
				currentPosition = progress;
			}
		}
	}
	
	@Override
	protected void onPlayerState(PlayerState state) {
	    super.onPlayerState(state);
	    speedView.setText(speedText);
	}
	
	/**
	 * Progress of the current stream, set by PlaybackSwitchTask (Integer.MAX_VALUE for live) and
	 * by onReady; startHeartbeat resumes from it.
	 */
	protected int currentPosition = 0;

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		titleText2.setText(fileName
				+ " "
				+ (playbackMode == 2 ? activity
						.getResources().getString(2131100235)
						: activity.getResources().getString(
								2131100238)));
		playPauseButton
				.setVisibility(playbackMode == 2 ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void unregisterEventHandler(EventHandler em) {
		super.unregisterEventHandler(em);
		// switcher stays null until setPlaybackSource runs.
		if(switcher!=null) {
		    switcher.reset();
		}
	}

	public void onStopSeek(SeekBar seekBar) {
		switchAndRefresh(seekBar.getProgress(),-1,true);
	}

	protected long timeOffset = 0;
	
	@Override
	protected void scheduleHide(boolean obtainNewSeek) {
		if (seeking) {
			uiHandler.sendEmptyMessageDelayed(3, refreshDelay);
		} else {
			// A playbackMode of -1 means not yet decided and takes the device's default play mode.
			if(null!=deviceInfo&&-1==playbackMode){
				this.playbackMode = deviceInfo.capacity.curLiveMode;
			}
			if (playbackMode == 1) {
				seekBar2.setProgress(seekBar2.getMax());
			}
			onBeforeShow();
			uiHandler.sendEmptyMessageDelayed(3, refreshDelay);
		}
	}
	
	/**
	 * Only in playback mode does this switch to live, by passing the bar's maximum, and return
	 * true; otherwise it does nothing and returns false.
	 */
	public boolean initSeekBar() {
		boolean ret = false;
		if (playbackMode == 2) {
			switchMode(seekBar2.getMax(), -1);
			ret = true;
		}
		return ret;
	}

	/**
	 * Stops the player only if it is paused or playing, then records PLAYER_STOP; release and a
	 * closed Wi-Fi both call this.
	 */
	public void stopHeartbeat() {
		if (player != null
				&& (player.isPaused() || player.isPlaying())) {
			player.stop();
			player.setState(PlayerState.PLAYER_STOP);
		}
	}

	/**
	 * Resumes at currentPosition with the given seek time, but only while the activity is resumed.
	 */
	public void startHeartbeat(long seekTime) {
		if (activity.isResumed()) {
			switchMode(this.currentPosition, seekTime);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		if (GlobalConfig.debugMode) {
			// Sampling the counter before scheduling lets the first run, 500 ms later, already
			// compute a rate; later runs follow every 2000 ms.
			lastRxBytes = TrafficStats.getTotalRxBytes();
			lastRxTime = System.currentTimeMillis();
			rxTimer = new CancelableTimer("rx_timer");
			rxTimer.schedule(new TrafficTimerTask(this), 500, 2000);
		}
		if(deviceInfo!=null){
           // The first icon is chosen when updateStatus is 1 and the device is not bound to
           // another phone, or when it is connected and the cache holds an alarm of type 1281.
           if((deviceInfo.updateStatus== 1&&deviceInfo.isBoundToOtherPhone()==false)||
                   (deviceInfo.isConnected&&SdkManager.getInstance().cacheManager.hasAlarmOfType(1281))){
			favoriteButton.setImageResource(2130839214);
	        }else{
           favoriteButton.setImageResource(2130839213);
           }
		}
		Folder lastAlbum = SdkManager.getInstance().bizManager.imageListener.findEntry(deviceInfo);
		albumButton.setTag(lastAlbum);
		if (lastAlbum == null) {
			albumButton.setVisibility(View.GONE);
			albumCountView.setVisibility(View.GONE);
		} else {
			// The count stays empty for an album with no files.
			String countNum = "";
			if (lastAlbum.fileNum > 0) {
				countNum = String.valueOf(lastAlbum.fileNum);
			}
			albumCountView.setText(countNum);
			albumButton.setVisibility(View.VISIBLE);
			albumCountView.setVisibility(View.GONE);
		}
		this.setTitle("");
	}

	@Override
	public void release() {
		super.release();
		stopHeartbeat();
		if (deviceInfo != null) {
		    SdkManager.getInstance().pushManager.unregisterListener(deviceInfo.deviceId);
		}

		
		SdkManager.getInstance().sessionManager.wifiController
        .removeListener(networkListener); 
	}

	@Override
	public void onVisibilityChanged(boolean show) {
		super.onVisibilityChanged(show);
		if (null != rxTimer) {
			rxTimer.cancel();
			rxTimer = null;
			lastRxBytes = 0;
			lastRxTime = 0;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
