/*
 * Drives the player's on-screen controls: it binds the overlay views, turns play, back and menu
 * taps into player calls, and mirrors player state on the play/pause icon. Player events and
 * internal ticks both arrive as messages on uiHandler; the events come once registerEventHandler
 * has attached it to the libvlc EventHandler. Whenever the overlay is showing, a self-posting
 * message 3 refreshes state and counts idle ticks so the overlay can hide. Brightness and volume
 * are changed in 0–100 steps and shown in a message view that hides itself later. A timer-driven
 * heartbeat counts a position and reports it through onHeartbeat until release() stops it and
 * drops the handler.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.sdk.location.model.Counter;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public abstract class MediaController extends MediaController2 implements View.OnClickListener {
    TextView messageView;
    private TextView timeText2;
    private View infoPanel, backButton;
    private ImageView chargingIcon, batteryIcon;
    private TextView batteryText;
    /**
     * idleCount counts refresh ticks since the last user action; any click or seek resets it.
     * maxIdleCount is how many ticks the overlay may stay up, and refreshDelay is the tick spacing
     * in milliseconds.
     */
    protected int idleCount = 0, maxIdleCount = 13,refreshDelay=500;
    /**
     * Both hold 0–100 levels once adjusted; -1 means not yet set, so the first adjustment starts
     * from -1 plus the step.
     */
    private int brightnessLevel = -1, volumeLevel = -1;
    protected boolean seeking = false;
    protected String fileName = "";
    CancelableTimer heartbeatTimer;
    public boolean pausedByUser = false;
    long seekProgress = 0;
    public int  pendingState=-1;
    private final int modeNone=0;
    protected final int modeFirst=1,modeSecond=2,modeThird=3;
    private final int modeFourth=4,modeFifth=5;

    protected ImageView playPauseButton;
    public ImageView lockButton, menuButton;

    protected SeekBar seekBar2;
    protected TextView titleText2, currentTimeText;
    public WeakHandler<MediaController> uiHandler;
    /**
     * Turns seek bar drags into message 2, which updates currentTimeText. Only on release does it
     * seek the player and restart the refresh loop.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags with the overlay visible update the time text, so programmatic
            // progress changes do not echo back.
            if (fromUser) {
                if (isOsdShowing()) {
                    idleCount = 0;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = progress;
                    uiHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            idleCount = 0;
            // Drops any queued time update so the value posted next, the current progress, is the
            // one shown first.
            uiHandler.removeMessages(2);
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = seekBar2.getProgress();
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            // Removing before sending keeps exactly one refresh tick queued, so the refresh loop
            // never runs twice in parallel.
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessage(3);
            player.seekTo(position);
            seekProgress = position;
            seeking = false;

        }
    }
    /**
     * Called with a Boolean once the back action's hide has finished; only true closes the screen
     * with result code 102.
     */
    class ConfirmCallback implements Converter {
        @Override
        public Object convert(Object obj) {
            boolean ok = (Boolean)obj;

            if(ok){
                hideOsd(true);
                activity.setResult(102);
                activity.finish();
            }

            return null;
        }
    }
    private class MediaControllerHandler  extends WeakHandler<MediaController> {

        MediaControllerHandler(MediaController owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // release() nulls uiHandler, so messages still queued after release are ignored here
            // instead of touching released views.
            if(MediaController.this.uiHandler==null)
                return;

            // Codes 0–5 are internal (0 state refresh, 2 time text, 3 refresh tick, 4 hide
            // message, 5 delayed hide); the others are libvlc player events.
            switch (msg.what) {
                case 0:
                    onPlayerState(player.getState());
                    break;
                case 3:
                    // periodic OSD refresh
                    uiHandler.removeMessages(3);
                    idleCount++;
                    if (isOsdShowing()) {
                        onPlayerState(player.getState());
                        // Hiding needs canSeek() plus more than 13 ticks; at 500 ms per re-posted
                        // tick that is about 7 s without interaction.
                        if (canSeek() && idleCount > maxIdleCount) {
                            Logger.info("VMediaController", "mRefreshCount hide OSD.");
                            hideOsd(false);
                            idleCount = 0;
                        }
                        // The tick only re-posts itself while not playing; during playback the
                        // overlay's hide is left to scheduleHide instead.
                        if (player.getState() != PlayerState.PLAYER_PLAYING){
                            uiHandler.sendEmptyMessageDelayed(3,refreshDelay);
                        }
                        else
                            scheduleHide(true);
                    }
                    break;
                case EventHandler.MediaPlayerPlaying:
                    player.setState(PlayerState.PLAYER_PLAYING);
                    // Every state event below re-enables the play button, undoing the disable done
                    // in onClick while the request was pending.
                    playPauseButton.setImageResource(getPauseIconRes());
                    scheduleHide(true);

                    playPauseButton.setEnabled(true);
                    break;

                case EventHandler.MediaPlayerPaused:
                    player.setState(PlayerState.PLAYER_PAUSE);
                    playPauseButton.setImageResource(getPlayIconRes());
                    playPauseButton.setEnabled(true);
                    break;
                case EventHandler.MediaPlayerPositionChanged:
                    onReady();
                    break;

                case EventHandler.MediaPlayerStopped:
                    player.setState(PlayerState.PLAYER_STOP);
                    playPauseButton.setImageResource(getPlayIconRes());
                    playPauseButton.setEnabled(true);
                    break;
                case EventHandler.MediaPlayerEncounteredError:
                    player.setState(PlayerState.PLAYER_ERR);
                    playPauseButton.setImageResource(getPlayIconRes());
                    playPauseButton.setEnabled(true);
                    break;
                case EventHandler.MediaPlayerEndReached:
                    // playback reached the end
                    if (player instanceof HybridMediaPlayer) {
                        ((HybridMediaPlayer)player).onPlaybackEnded();
                    } else {
                        // Outside the hybrid player the end is handled here: mark the state, stop
                        // the player, and tell the activity. This assumes activity is an
                        // AbsPlayerActivity, or the cast fails.
                        player.setState(PlayerState.PLAYER_END);
                        playPauseButton.setImageResource(getPlayIconRes());
                        Logger.info("VMediaController","play ended ,stop it again.");
                        player.stop();

                        playPauseButton.setEnabled(true);

                        ((AbsPlayerActivity)activity).onPlayEnd(0);
                    }
                    break;
                case  2:{
                    // seek position / time update
                    if(currentTimeText!=null)
                        setTimeText(currentTimeText, msg.arg1, msg.arg2);
                    break;
                }
                case 4:
                    if((MediaController.this).messageView!=null)
                        (MediaController.this).messageView.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    uiHandler.sendEmptyMessageDelayed(4, 3 * 1000);
                    break;
                default:
                    break;
            }

            // Subclasses see every message, handled or not, after the built-in handling above.
            onMessage(msg);
        }
    }

    public MediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View parent) {
        super(activity, player, parent);
        // Created after super() returns, so uiHandler is still null if the superclass constructor
        // calls back into this class.
        uiHandler = new MediaControllerHandler(this);
    }
    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected abstract void onMessage(Message msg);

    @Override
    protected void onBindView(View root) {
        // Views are found under rootView; the title comes from the last path segment of the
        // launching intent's data string.
        messageView = (TextView) rootView.findViewById(R.id.message);
        titleText2 = (TextView) rootView.findViewById(R.id.title_text);
        String action = activity.getIntent().getDataString();
        if (!StringUtils.isEmpty(action)) {
            setTitle(action);
        }
        backButton = rootView.findViewById(R.id.back_area);
        backButton.setOnClickListener(this);

        menuButton = (ImageView) rootView.findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);

        seekBar2 =  (SeekBar) rootView.findViewById(R.id.media_progress);

        playPauseButton = (ImageView) rootView.findViewById(R.id.play_btn);
        playPauseButton.setOnClickListener(this);
        lockButton = (ImageView) rootView.findViewById(R.id.lock_btn);
        lockButton.setOnClickListener(this);

        // The lock button starts with a Boolean false tag.
        lockButton.setTag(false);

        infoPanel = rootView.findViewById(R.id.info_panel);
        chargingIcon = (ImageView) rootView.findViewById(R.id.batt_icon_charging);
        batteryIcon = (ImageView) rootView.findViewById(R.id.batt_icon);
        batteryText = (TextView) rootView.findViewById(R.id.batt_text);
        timeText2 = (TextView) rootView.findViewById(R.id.time_text);

        // initOverlay runs last so subclasses can rely on every view above being bound.
        initSeekBar();
        initOverlay();
    }
    protected abstract void initOverlay();

    private void initSeekBar(){
        seekBar2.setOnSeekBarChangeListener(new SeekBarListener());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onViewEvent(View v, Converter convertCallback) {
        switch (v.getId()) {
            case R.id.menu_btn:
                // Routes the event into onClick through the real button, so it resets idleCount
                // and reaches onMenuClick.
                menuButton.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTimeText(TextView textView, long position, int what) {
        // Splits milliseconds into h/m/s; the what argument is ignored. Example: 3 725 000 ms
        // gives 3725 s, so sec 5, min 2, hours 1, shown as "1:02:05"; 125 000 ms has no hours and
        // shows "02:05".
        long time = Math.abs(position);
        int sec = (int) (time / 1000 % 60);
        int min = (int) (time / 1000 / 60 % 60);
        int hours = (int) (time / 1000 / 60 / 60);
        textView.setText(hours > 0 ? String.format("%d:%02d:%02d", hours, min, sec) : String.format("%02d:%02d", min, sec));
    }

    @Override
    public void onRecordState(Counter recDuration, boolean saved) {

    }

    @Override
    public void setPlayerLayout(PlayerFrameLayout playerLayout) {
        this.playerLayout = playerLayout;
    }

    @Override
    protected void onPlayerState(PlayerState state) {
        // Prepared and playing show the pause icon; idle, pause, end and error show the play icon.
        // Other states leave the button as it is.
        if (state == PlayerState.PLAYER_IDLE) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIconRes());
        } else if (state == PlayerState.PLAYER_PREPARED) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPauseIconRes());
        } else if (state == PlayerState.PLAYER_PLAYING) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPauseIconRes());
        } else if (state == PlayerState.PLAYER_PAUSE) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIconRes());
        } else if (state == PlayerState.PLAYER_END) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIconRes());
        } else if (state == PlayerState.PLAYER_ERR) {
            playPauseButton.setEnabled(true);
            playPauseButton.setImageResource(getPlayIconRes());
        }
    }

    @Override
    public void setTitle(String title) {
        if (title == null) {
            fileName = "";
        } else {
            // Keeps only the text after the last '/'. If there is no slash, fileName keeps its
            // previous value, which starts as "".
            int pos = title.lastIndexOf('/');
            if (pos != -1)
                fileName = title.substring(pos + 1);
        }
        titleText2.setText(fileName);
    }

    @Override
    public void unregisterEventHandler(EventHandler eventHandler) {
        // Detaches uiHandler so libvlc events stop arriving as messages; registerEventHandler is
        // its counterpart.
        eventHandler.removeHandler(uiHandler);
    }

    @Override
    public void hideOsd(boolean animation) {
        // Stopping the refresh loop before hiding keeps a later tick from running on a hidden
        // overlay; the null check covers calls after release().
        if (uiHandler != null) {
            uiHandler.removeMessages(3);
        }
        super.hideOsd(animation);
    }

    public void onBeforeShow() {

    }

    public void onHeartbeat(int what, long position) {

    }


    @Override
    public void registerEventHandler(EventHandler eventHandler) {
        eventHandler.addHandler(uiHandler);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }


    /**
     * Runs on the timer's thread, not the UI thread, and bumps position by one per tick, reporting
     * it with code 1.
     */
    private class HeartbeatTask extends TimerTask {

        @Override
        public void run() {
            if (heartbeatTimer != null) {
                position++;
                onHeartbeat(1, position);
            }
        }

    }
    /**
     * Adjusts media volume by value on a 0–100 scale. Example: level 40 with a stream maximum of
     * 15 sets volume 15*40/100 = 6. A step that lands on the current level, such as at a bound,
     * only shows the message.
     */
    @Override
    public void onSeekPosition(int value) {
        int max = 100;
        int level = volumeLevel + value;
        if (level > max)
            level = max;
        if (level < 0)
            level = 0;
        if (level == volumeLevel) {
            showMessage(activity.getString(R.string.volume) + level);
        } else {
            volumeLevel = level;
            AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeLevel / max, 0);
            showMessage(activity.getString(R.string.volume) + volumeLevel);
        }
    }

    /**
     * Heartbeat counter; Integer.MAX_VALUE marks it stopped.
     */
    long position = 0;

    private void startHeartbeat(long startPosition) {
        // A second start while the timer is running is ignored and keeps its counter. The first
        // tick comes after 2 s, then every 1050 ms, after an immediate code 0 report.
        if (heartbeatTimer == null) {
            this.position = startPosition;
            heartbeatTimer = new CancelableTimer("playback_heartbeat_timer");
            heartbeatTimer.schedule(new HeartbeatTask(), 2 * 1000, 1050);

            onHeartbeat(0, position);
        }
    }

    private void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            // Reports the stop with code 2 and the MAX_VALUE marker as position.
            position = Integer.MAX_VALUE;
            onHeartbeat(2, position);
        }
    }
    public void setPosition(long pos){
        position = pos;
        // Any value at or above Integer.MAX_VALUE stops the heartbeat; any other value starts it
        // if it is not already running.
        if(position>=Integer.MAX_VALUE) {
            stopHeartbeat();
        }else {
            startHeartbeat(position);
        }
    }

    protected void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // Message 5 posts message 4 three seconds later, which hides messageView again.
        uiHandler.sendEmptyMessage(5);
    }

    @Override
    public void onShow() {
        // Showing counts as activity, so the idle count restarts; the auto-hide is only scheduled
        // while playing.
        this.idleCount = 0;
        if (player.getState() == PlayerState.PLAYER_PLAYING)
            scheduleHide(true);

        updateStatusBar();
    }

    /**
     * Adjusts screen brightness by value on a 0–100 scale, writing both the system setting
     * (level*255/100, e.g. 40 gives 102) and the window's screenBrightness (40 gives 0.4f).
     */
    @Override
    public void onRateChanged(int value) {
        int max = 100;
        WindowManager.LayoutParams attributes;
        int level = brightnessLevel + value;
        if (level > max)
            level = max;
        if (level < 0)
            level = 0;
        if (level == brightnessLevel) {
            showMessage(activity.getString(R.string.brightness) + level);
        } else {
            brightnessLevel = level;
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessLevel * 255 / max);
            attributes = activity.getWindow().getAttributes();
            float v = (float) brightnessLevel / 100;
            // Level 0 gives 0f, which fails this test, so the window keeps its previous
            // screenBrightness while the system setting becomes 0.
            if (v > 0f && v <= 1.0f) {
                attributes.screenBrightness = v;
            }
            activity.getWindow().setAttributes(attributes);
            showMessage(activity.getString(R.string.brightness) + brightnessLevel);
        }
    }

    @Override
    public void onOsdLocked(boolean locked) {
    }

    protected boolean canControl() {
        return true;
    }

    @Override
    public int getPlaybackType() {
        // The playback type passed to player.play() when starting from a non-paused state.
        return 2;
    }

    public void setInfoPanelVisible(boolean visible) {
        if (visible)
            infoPanel.setVisibility(View.VISIBLE);
        else
            infoPanel.setVisibility(View.GONE);
    }

    public void onMenuClick() {

    }

    protected int getPauseIconRes() {
        return R.drawable.widget_pause_btn_normal;
    }

    protected int getPlayIconRes() {
        return R.drawable.widget_start_btn_normal;
    }

    @Override
    public void release() {
        super.release();
        // uiHandler is cleared before stopHeartbeat, so queued handler messages are dropped by the
        // handleMessage guard.
        uiHandler = null;
        stopHeartbeat();
    }


    @Override
    public void onClick(View v) {
        idleCount = 0;
        switch (v.getId()) {
            case R.id.menu_btn:
                onMenuClick();
                break;
            case R.id.play_btn:
                if (!canControl()) {
                    ToastUtil.showShort(R.string.capture_transfer_reject);
                    return;
                }
                // The button stays disabled until a player state event re-enables it in the
                // handler, blocking repeated taps while a request is pending.
                playPauseButton.setEnabled(false);
                if (player.getState() == PlayerState.PLAYER_PLAYING) {
                    player.pause();
                    pausedByUser = true;
                    // Break skips the reset below, so pausedByUser stays true only after a user
                    // pause; start and play both clear it.
                    break;
                } else if (player.getState() == PlayerState.PLAYER_PAUSE) {
                    player.start();
                } else {
                    try {
                        player.play(currentPath, getPlaybackType());
                    } catch (TcpPlayerException e) {
                        Logger.error("VMediaController", e);
                    }
                }
                pausedByUser = false;
                break;
            case R.id.back_area:
                // A true result closes the screen at once; otherwise closing waits for
                // ConfirmCallback to be called with true.
                boolean ret = hideOsdWithCallback(true, new ConfirmCallback());

                if (ret) {
                    activity.setResult(102);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    public long getCurrentPosition(){
        // isAvailable() here always returns true, so this yields Integer.MAX_VALUE unless a
        // subclass overrides isAvailable().
        if(isAvailable()){
            return Integer.MAX_VALUE;
        }else{
            return position;
        }
    }
    public void updateStatusBar() {
        int level = 0;

            NetworkManager manager = SdkManager.getInstance().sessionManager;
            // Reads the battery percent from the SDK session manager each call; it is refreshed
            // whenever the overlay is shown.
            level = manager.locationManager.getBatteryState().getPercent();

            int batIcon = R.drawable.widget_icon_battery6;
            // Icons step down at 95, 70, 50, 25 and 5 percent; for example 80 is above 70 and gets
            // battery2, and 5 or less gets battery6.
            if (level > 95) {
                batIcon = R.drawable.widget_icon_battery1;
            } else if (level > 70) {
                batIcon = R.drawable.widget_icon_battery2;
            } else if (level > 50) {
                batIcon = R.drawable.widget_icon_battery3;
            } else if (level > 25) {
                batIcon = R.drawable.widget_icon_battery4;
            } else if (level > 5) {
                batIcon = R.drawable.widget_icon_battery5;
            }
            if (manager.locationManager.getBatteryState().isCharging()) {
                chargingIcon.setVisibility(View.VISIBLE);
                // When charging, low levels swap to charge icons: 5 or less gets charge_battery5,
                // and 6–25 gets charge_battery4.
                if (level <= 5)
                    batIcon = R.drawable.widget_charge_battery5;
                else if (level <= 25)
                    batIcon = R.drawable.widget_charge_battery4;
            } else
                chargingIcon.setVisibility(View.GONE);

            batteryIcon.setImageResource(batIcon);
            batteryText.setText(level + "%");


        // The clock uses 24-hour HH:mm in the default locale.
        timeText2.setText(new SimpleDateFormat("HH:mm",
                Locale.getDefault()).format(new Date()));
    }
}
