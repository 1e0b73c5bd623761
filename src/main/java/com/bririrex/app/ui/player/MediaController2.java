/*
 * Base class for player overlay (OSD) controllers. It holds the player, the current path, the root
 * view and the activity, and owns two WeakHandlers: refreshHandler takes player events and runs
 * the periodic refresh, and hideHandler fires the delayed hide. showOsd shows the root view and
 * can post a delayed hide, hideOsd stops refreshes and hides it, and both notify the registered
 * StateChangeListeners. Live and playback switching go through setPlaybackMode and switchMode,
 * which runs SwitchPlaybackTask in the background. release should be called at the end of the
 * controller's life.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackListener;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.Counter;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.EventHandler;

public abstract class MediaController2 {
	/** 播放路径*/
	public String currentPath;
	/** root View*/
	protected View rootView;
	public AbsMediaPlayer player;

	protected SeekBar seekBar;
	public AbsActionbarActivity activity;
	private WeakHandler<MediaController2> hideHandler;
	protected WeakHandler<MediaController2> refreshHandler;

	/**
	 * The handlers and the push listener are created here, so registerEventHandler and
	 * setPlaybackSource can be used right after construction. activity must be an
	 * AbsActionbarActivity or the cast throws.
	 */
	public MediaController2(Activity activity, AbsMediaPlayer vlcPlayer, View root) {
		osdVisible = false;
		this.refreshHandler = new RefreshHandler(this, this);
		this.hideHandler = new HideHandler(this, this);
		this.eventHandler = new PlayerEventListener(this);
		this.activity = (AbsActionbarActivity) activity;
		this.rootView = root;
		this.player = vlcPlayer;
	}
	
	protected abstract void onMessage(Message msg);

	public void onPositionChanged(long pos) {

	}

	public void onConfigChanged(Configuration newConfig) {
	}
	
	/**
	 * playbackMode 2 (playback) maps to type 1; every other value, including live (1) and the
	 * initial -1, maps to 0.
	 */
	public int getPlaybackType(){
		if(playbackMode == 2){
			return 1;
		}else{
			return 0;
		}
	}

	protected void setTimeText(TextView timeText,long time,int timeFormat){
		// The sign is dropped and the hour is shown only when it is not zero, so 3,725,000 ms
		// shows as "01:02:05". timeFormat is not used.
		long total = Math.abs(time) / 1000;
		int second = (int) (total % 60);
		total /= 60;
		int minute = (int) (total % 60);
		total /= 60;
		int hour = (int) total;

		if (hour > 0) {
			timeText.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		} else {
			timeText.setText(String.format("%02d:%02d", minute, second));
		}
	}
	
	public void onViewEvent(View view,Converter data){
		
	}

	/********************** 播放器控制相关 *******************************/

	public Device playbackSource;

	/**
	 * The previous device's listener is unregistered before the same listener is registered for
	 * dev, so the controller listens to one device at a time. dev must not be null.
	 */
	public void setPlaybackSource(Device dev) {
		if(playbackSource != null){
			SdkManager.getInstance().pushManager.unregisterListener(playbackSource.deviceId);
		}
		playbackSource = dev;
		SdkManager.getInstance().pushManager.registerListener(dev.deviceId, eventHandler);
	}

	public void onRecordState(Counter counter, boolean start) {
	}
	/**
	 * The seek bar moves only when the mode actually changes: to its max for live, or to the
	 * position of mode.seekTime for playback, which requires a TimeSeekbar. Only the live case
	 * triggers a switch; Integer.MAX_VALUE is at or above any bar max, so SwitchPlaybackTask takes
	 * its live branch.
	 */
	public void setPlaybackMode(PlaybackMode mode,boolean needSwitch) {
		switch (mode) {
		case live:
			if(playbackMode != 1&&seekBar!=null){
				seekBar.setProgress(seekBar.getMax());
			}
			playbackMode = 1;
			break;

		case playback:
			if(playbackMode != 2&&seekBar!=null){
				seekBar.setProgress(((TimeSeekbar)seekBar).getProgressByDate(mode.seekTime));
			}
			playbackMode = 2;
			break;
		}
		setTitle("");
		if(needSwitch){
			if(playbackMode == 1){
				switchMode(Integer.MAX_VALUE,-1);
			}else if(playbackMode == 2){
			}
		}
	}
	
	/**
	 * A seekProgress at or above the seek bar's max selects live. A lower value selects playback
	 * at date, or at the date the TimeSeekbar maps from seekProgress when date is -1.
	 */
	public void switchMode(int seekProgress,long date){
		Logger.debug("MediaController", "play back or live switch 1.");
		SystemUtils.executeTask(new SwitchPlaybackTask(this,seekProgress, date));
	}
	
	public void setPlayerLayout(PlayerFrameLayout layout) {
		this.playerLayout = layout;
	}

	/**
	 * Listeners are called on every show and every hide until release clears them.
	 */
	public void addVisibilityListener(StateChangeListener listener) {
		visibilityListeners.add(listener);
	}
	
	public void setPlayer(AbsMediaPlayer player) {
		this.player = player;
	}

/************************** 子类扩展接口  *****************************/
	/** 控制的Player */
	protected PlayerFrameLayout playerLayout;
	/** 播放的视频名称 */
	protected String currentName = "";

	/** osd控件是否可见 */
	private boolean osdVisible = false;
	/** osd可见状态监听 */
	private List<StateChangeListener> visibilityListeners = new ArrayList<StateChangeListener>();

//通用消息
	private final int MSG_STATE = 0;
	/**
	 * hideHandler handles MSG_HIDE_OSD and refreshHandler handles MSG_REFRESH. RefreshHandler
	 * matches these values as literal numbers, so they must stay as they are.
	 */
	protected final int MSG_HIDE_OSD = 1;
	protected final int MSG_TIME = 2;
	protected final int MSG_REFRESH = 3;
	private final int MSG_HIDE_HINT = 4;
	private final int MSG_HINT = 5;
	/***********************************************************************/
	
	/***********************************************************************/
	/** 当前模式:1--实时, 2--回放*/
	public int playbackMode = -1;
	/** 最大刷新次数 */
	protected int maxRefreshCount = 13;
	/** 刷新周期(单位：毫秒)*/
	protected int refreshDelayMs = 500;
	/** 累积刷新次数 */
	protected int refreshCount = 0;
	/**
	 * While this is true, scheduleHide queues no refresh. SwitchPlaybackTask sets it back to false
	 * when a switch finishes, whatever the result.
	 */
	protected boolean switching = false;
	/**
	 * Made invisible by RefreshHandler message 4.
	 */
	TextView hintText;
	
	/** 播放时间显示 */
	protected TextView timeText;
	/** 名称显示 */
	protected TextView titleText;
	
	/**
	 * 描述：调整OSD状态及设置UI，由子类实现
	 * @param root
	 */
	protected abstract void onBindView(View root);
	
	/**
	 * 描述：播放状态回调，子类需重载
	 * @param state
	 */
	protected void onPlayerState(PlayerState state){
	
	}

	/**
	 * 设置待显示的名称
	 * @param currentDeviceName 取最后一个'/'之后的部分显示
	 */
	public void setTitle(String currentDeviceName) {
		// null clears the name, and a path keeps only its text after the last '/':
		// "/sdcard/v/a.mp4" becomes "a.mp4". A string with no '/', including "", leaves
		// currentName unchanged.
		if (currentDeviceName == null) {
			currentName = "";
		} else {
			int position = currentDeviceName.lastIndexOf('/');
			if (position != -1)
				currentName = currentDeviceName.substring(++position);
		}
		if(titleText != null){
			titleText.setText(currentName);
		}
	}
	
	/** 播放文件，失败时重新加载后再试一次 **/
	  public void playFile(String filePath,int streamType){
			// currentPath is set before any attempt, so it follows the request even if both
			// attempts fail. After the first TcpPlayerException the player is reloaded and tried
			// once more, and a second failure is only logged.
			currentPath = filePath;
			try {
				player.play(filePath, streamType);
			} catch (TcpPlayerException e) {
				Logger.logThrowable("MediaController", e);
				player.reload();
				try {
					player.play(filePath, streamType);
				} catch (TcpPlayerException e1) {
					Logger.logThrowable("MediaController", e1);
				}
			}
		}
	  
	/**
	 * Pairs with registerEventHandler; pass the same EventHandler that refreshHandler was added
	 * to.
	 */
	public void unregisterEventHandler(EventHandler pauseEventHandler){
		pauseEventHandler.removeHandler(refreshHandler);
	}

	/**
	 * 
	 * 描述：播放器声明周期结束
	 */
	public void release(){
        // The pending hide is removed so it cannot fire after release. Listeners are cleared
        // before the final hideOsd, so they are not told of that last hide.
        hideHandler.removeMessages(MSG_HIDE_OSD);
        visibilityListeners.clear();
        if(playbackSource != null){
            SdkManager.getInstance().pushManager.unregisterListener(playbackSource.deviceId);
        }
        if(isOsdShowing()){
            hideOsd(false);
        }
	}
	
    /**
     * 
     * 描述：隐藏osd
     */
    public void hideOsd(boolean hideLeft) {
    	// Pending refresh ticks are removed first so a queued tick cannot act on the hidden
    	// overlay.
    	if(refreshHandler != null){
    		refreshHandler.removeMessages(MSG_REFRESH);
    	}
        onVisibilityChanged(hideLeft);
        rootView.setVisibility(View.GONE);
        for(StateChangeListener l : visibilityListeners){//设置UI
            l.onStateChanged(false);
        }
        osdVisible = false;
    }

    /**
     * 描述：清除osd,并回调
     */
    public boolean hideOsdWithCallback(boolean hideLeft, Converter callback) {
        // The callback, if given, receives false after the hide; the method always returns true.
        hideOsd(hideLeft);
        if(callback != null) {
            callback.convert(false);
        }
        return true;
    }
    
    /**
     * 
     * 描述：更新osd
     */
    protected void scheduleHide(boolean quick) {
		// Despite its name, this only queues the next refresh tick (MSG_REFRESH after
		// refreshDelayMs, 500 ms by default), and only when quick is true and no switch is
		// running. RefreshHandler's case 3 calls it again while playing, which forms the refresh
		// loop.
		if(!switching){
			if (quick) {
				refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH,refreshDelayMs);
			}
		}
    }

    /**
     * 描述：播放中显示
     */
    public void showOsd(int delayMs) {
        // onShow runs before the view becomes visible and onOsdShown runs after it. A delayMs of
        // 0, used by show(), schedules no hide. Any other value cancels an earlier hide and posts
        // a new one, so repeated calls restart the timer.
        onShow();
        osdVisible = true;
        rootView.setVisibility(View.VISIBLE);
        if (delayMs != 0) {
            hideHandler.removeMessages(MSG_HIDE_OSD);
            Message msg = hideHandler.obtainMessage(MSG_HIDE_OSD);
            hideHandler.sendMessageDelayed(msg, delayMs);
        }
        onOsdShown();
        for(StateChangeListener l : visibilityListeners){
            l.onStateChanged(true);
        }
    }

    public void registerEventHandler(EventHandler playEventHandler){
    	playEventHandler.addHandler(refreshHandler);
    }

    /**
     * 扩展接口，由子类实现
     */
    public void onSeekPosition(int position){
	}
    
    public void onShow(){
    }

    public void onRateChanged(int rate){
	}
    
    public void onOsdLocked(boolean locked){
    }
    
    public boolean isAvailable() {
        return true;
    }
    
    /**
     * 
     * 描述：扩展接口，由子类实现
     */
    public abstract void onVisibilityChanged(boolean hideLeft);
    
    /**
     * 
     * 描述：扩展接口，由子类实现
     */
    protected void onReady(){
    }
    
    /**
     * 
     * 描述：子类调用，绑定根view
     */
    public void bindRootView() {
    	// Subclasses call this so onBindView can look up its views in rootView.
    	onBindView(rootView);
    }
    

    public void show(){
        showOsd(0);
    }
    
    public void onOsdShown(){}
    
    /**
	 * 
	 * 描述：查询osd是否显示
	 * @return
	 */
    public boolean isOsdShowing(){
        return osdVisible;
    }
    
    public boolean canSeek(){
		return true;
	}
	
	/**
	 * The PlayerEventListener created in the constructor; setPlaybackSource registers it with
	 * pushManager for each device.
	 */
	private PlaybackListener eventHandler;
}
