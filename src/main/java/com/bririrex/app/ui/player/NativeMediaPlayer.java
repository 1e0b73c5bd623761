/*
 * Plays a local file or an http(s) URL through Android's MediaPlayer on a SurfaceView, behind the
 * AbsMediaPlayer interface. play() first runs a gate for local files, kept across calls in
 * GlobalConfig.configVersion. It then creates or resets the MediaPlayer and starts asynchronous
 * preparation. The listener classes in this package move playerState forward and start playback
 * once both preparation and the first video size have arrived. playerState follows the engine,
 * while playerState2 mostly holds the state last requested by start, pause, stop or play, plus END
 * and ERR from the listeners. The surface callback attaches the display when the surface exists
 * and releases everything when it goes away.
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

/**
 * 视频文件播放器
 */
public class NativeMediaPlayer extends  AbsMediaPlayer {
    MediaPlayer player;
    /**
     * When set, the completion and error listeners stop this player and forward to these instead
     * of posting their own events.
     */
    MediaPlayer.OnCompletionListener completionCallback;
    MediaPlayer.OnErrorListener      errorCallback;
    /**
     * videoReady and prepared are the two halves of the auto-start condition. The video-size and
     * prepared listeners set them, and whichever arrives second starts playback.
     */
    protected boolean    videoReady = false;
    boolean                  prepared = false;
    protected SurfaceHolder holder;
    PlayerState playerState2 = PlayerState.PLAYER_IDLE;
    public String mediaPath = "";
    /**
     * Written by PlayerSurfaceCallback. initPlayer attaches the display only when this is true;
     * otherwise surfaceCreated attaches it later.
     */
    public boolean surfaceReady = false;
    /**
     * Milliseconds asked for by seekTo while the player could not seek yet. PlayerPreparedListener
     * applies it after preparation and sets it back to 0, so 0 means no pending seek.
     */
    public int seekPosition = 0;

    /**
     * Each listener keeps a reference back to this player and writes its package-private fields
     * directly.
     */
    MediaPlayer.OnErrorListener internalErrorListener = new PlayerErrorListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new PlayerBufferingListener(this);
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerVideoSizeListener(this);
    MediaPlayer.OnCompletionListener internalCompletionListener = new PlayerCompletionListener(this);
    MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
    protected final SurfaceHolder.Callback surfaceCallback2 = new PlayerSurfaceCallback(this);

    public NativeMediaPlayer(SurfaceView surfaceView, Context context){
        super(surfaceView, context);
    }

    /**
     * Posts a MediaPlayerBuffering event with the value under "cache_value". play posts 0, 5 and
     * 10 as it goes, and the buffering and info listeners post 100.
     */
    void postBuffering(int cacheValue){
        Bundle bundle = new Bundle();
        bundle.putInt("cache_value", cacheValue);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering, bundle);
    }

    @SuppressLint("DefaultLocale")
    private boolean isHttpUrl(String url){
        url = url.toLowerCase();
        if(url.startsWith("http://") || url.startsWith("https://"))
            return true;
        else
            return false;
    }

    @SuppressLint("NewApi")
    final void release(boolean clearSurface){
        Logger.debug("NativeMediaPlayerLib", "release:" + clearSurface);
        if (holder != null) {
            holder.removeCallback(surfaceCallback2);
            holder = null;
        }

        if (player != null) {
            this.player.reset();
            this.player.release();
            this.player = null;
        }

        this.playerState = PlayerState.PLAYER_IDLE;
        if (clearSurface)
            this.playerState2 = PlayerState.PLAYER_IDLE;
        videoReady = false;
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * Registers the surface callback again because release removes it. Listeners are wired here,
     * before play sets the data source, so no preparation event is missed.
     */
    private void initPlayer() {
        Logger.debug("NativeMediaPlayerLib","init media player.");
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.surfaceView.getHolder().addCallback(surfaceCallback2);
        if (surfaceReady){
            Logger.debug("NativeMediaPlayerLib","set display.");
            holder = this.surfaceView.getHolder();
            player.setDisplay(holder);
        }
        player.setOnErrorListener(internalErrorListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(internalCompletionListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnInfoListener(infoListener);

        /* Set the playing flag accordingly */
        playerState = PlayerState.PLAYER_IDLE;
        playerState2 = PlayerState.PLAYER_IDLE;
    }

    private boolean isReady(){
        // True only when a player exists and has been prepared at least once. seekTo uses this to
        // choose between seeking now and storing seekPosition for onPrepared.
        return player != null
                && (playerState == PlayerState.PLAYER_STOP 
                        || playerState == PlayerState.PLAYER_END
                        || playerState == PlayerState.PLAYER_PAUSE
                        || playerState == PlayerState.PLAYER_PREPARED
                        || playerState == PlayerState.PLAYER_PLAYING);
    }
    
    private boolean isActive() {
        return (player != null) 
                && (playerState == PlayerState.PLAYER_END
                    || playerState == PlayerState.PLAYER_STOP
                    || playerState == PlayerState.PLAYER_PAUSE
                    || playerState == PlayerState.PLAYER_PREPARED
                    || playerState == PlayerState.PLAYER_PLAYING);
    }

    /**
     * PLAYING is excluded, so a second start is only logged. STOP is excluded because stop()
     * releases the player.
     */
    private boolean canStart() {
        return (player != null) 
                && (playerState == PlayerState.PLAYER_END
                    || playerState == PlayerState.PLAYER_PAUSE
                    || playerState == PlayerState.PLAYER_PREPARED);
    }

    @Override
    public synchronized int play(String path, int type) {
        return play(path, type, true);
    }

    @Override
    public synchronized int play(String path, int type,
                                                 boolean isPostEvent) {
        mediaPath = path;
        if (isPostEvent)
            postBuffering(0);

        if(!isHttpUrl(path)){
            // -1 means undecided, so the first local file is probed for a video thumbnail and the
            // answer (0 refused, 1 allowed) is kept for later local files. With 0, every local
            // path is refused at once; HTTP URLs never reach this check.
            if(GlobalConfig.configVersion == -1){
                if (!ImageUtils.hasVideoThumbnail(path)) {
                    Logger.error("NativeMediaPlayerLib", "extract thumbnail failed, not support native play.");
                    GlobalConfig.configVersion = 0;
                    EventHandler.getInstance().callback(4097, null);
                    return -1;
                }else{
                    GlobalConfig.configVersion = 1;
                }
            }else if(GlobalConfig.configVersion == 0){
                EventHandler.getInstance().callback(4097, null);
                return -1;
            }
        }

        Logger.debug("NativeMediaPlayerLib", "setMediaPath:" +path +",type:" + type);
        if (player == null)
            initPlayer();
        else
            player.reset();
        if (isPostEvent)
            postBuffering(5);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            playerState = PlayerState.PLAYER_PREPARING;
            // playerState2 goes straight to PLAYING because preparation is expected to end in an
            // automatic start from the listeners.
            playerState2 = PlayerState.PLAYER_PLAYING;
            Logger.debug("NativeMediaPlayerLib", "PLAYER_PREPARING,next  to start.");
            if (isPostEvent)
                postBuffering(10);
        }catch (Exception e) {
            Logger.exception("NativeMediaPlayerLib", e);
            playerState = PlayerState.PLAYER_ERR; playerState2 = PlayerState.PLAYER_ERR;
            release(true);
            // A failure here also sets the gate to 0, so later local files are refused without
            // probing.
            GlobalConfig.configVersion = 0;
            EventHandler.getInstance().callback(4097, null);
            return 0;
        }
        return 0;
    }

    @Override
    public void seekTo(long delta) {
        // For example, seekTo(15000) before onPrepared stores 15000 and the prepared listener
        // seeks there. The long is narrowed to int either way.
        if (isReady()) {
            Logger.debug("NativeMediaPlayerLib", "seekTo:" + delta);
            player.seekTo((int) delta);
        }else {
            seekPosition = (int) delta;
            Logger.debug("NativeMediaPlayerLib", "current is not allowed seek:" + playerState);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener callback) {
        completionCallback = callback;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener callback) {
        errorCallback = callback;
    }

    @Override
    public boolean snapshot(String path) {
        // Asks ImageUtils for a frame of mediaPath rather than reading the surface. Returns false
        // when no frame comes back or the JPEG save fails.
        Bitmap bmp = ImageUtils.getVideoFrame(mediaPath, getDuration()*1000);
        if (bmp != null) {
            return ImageUtils.saveBitmapAsJpeg(bmp, path);
        }
        return false;
    }

    @Override
    public void reload(){
        // Creates no player; it only resets both states and re-registers the surface callback, so
        // play must follow.
        playerState = PlayerState.PLAYER_IDLE;
        playerState2 = PlayerState.PLAYER_IDLE;
        this.surfaceView.getHolder().addCallback(surfaceCallback2);
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        if (isActive()){
            int time = player.getDuration();
            if (time == 0) {
                /* 时长未知时使用默认值 */
                position = 9000;
            } else {
                position = time;
            }
        }
        return position;
    }

    @Override
    public synchronized void start() {
        // Written even when start is refused, so playerState2 reflects the request rather than the
        // engine.
        playerState2 = PlayerState.PLAYER_PLAYING;
        if (canStart()){
            player.start();
            playerState = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
        } else{
            Logger.debug("NativeMediaPlayerLib", "current is not allowed start:" + playerState);
        }
    }

    @Override
    public synchronized void pause() {
        playerState2 = PlayerState.PLAYER_PAUSE;
        // Acts only while the engine reports playing, so a pause during preparation leaves the
        // engine untouched.
        if (player != null && player.isPlaying()) {
            player.pause();
            playerState = PlayerState.PLAYER_PAUSE;

            EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
        }
    }

    @Override
    public synchronized void stop() {
        Logger.debug("NativeMediaPlayerLib","stop,cur status:" + playerState);
        // stop always releases the player, so the next playback must go through play(String, int)
        // again.
        playerState = PlayerState.PLAYER_STOP;
        // When a player exists, release(true) then overwrites both states with IDLE. STOP
        // therefore remains only when there was no player.
        playerState2 = PlayerState.PLAYER_STOP;
        if (player != null) {
            release(true);
        }
    }

    @Override
    public void prepareSurface() {
        Logger.debug("NativeMediaPlayerLib", "destory");
        // Releases like stop, but leaves both states untouched when there is no player.
        if (player != null) {
            release(true);
        }
    }

    @Override
    public boolean isPlaying() {
        // Side effect: when the engine is playing, playerState is forced to PLAYING, which resyncs
        // it after starts that bypassed start().
        boolean isPlay = (player != null && player.isPlaying()) ? true : false;
        if (isPlay)
            playerState = PlayerState.PLAYER_PLAYING;
        return isPlay;
    }

    @Override
    public boolean isPaused() {
        // Reads only the tracked state, not the engine.
        return playerState == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public long getDuration() {
        return (isActive()) ? player.getCurrentPosition() 
                             : 0;
    } 
}
