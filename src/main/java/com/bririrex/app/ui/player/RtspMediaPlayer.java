/*
 * Plays non-live media through the shared LibVLC instance and renders it onto the given
 * SurfaceView. reload must run first. It loads LibVLC, keeps the instance in libVlc and registers
 * RtspSurfaceCallback, which attaches the surface. Most other methods use libVlc without a null
 * check. play picks network caching from the stream type, opens the media and applies any seek
 * stored while no media was active. LibVLC reports the frame size back through setSurfaceSize.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

public class RtspMediaPlayer extends AbsMediaPlayer implements IVideoPlayer {
    LibVLC                      libVlc;
    /**
     * Last value returned by readMedia, handed back again when play is called while media is
     * already playing.
     */
    private int                 currentPosition   =-1;
    /**
     * Pending seek position, set by seekTo when seeking is not yet possible; 0 means no seek is
     * pending.
     */
    public int                  seekPosition = 0;
    
    public RtspMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
        surfaceCallback = new RtspSurfaceCallback(this);
    }
    
    /**
     * Does nothing when LibVLC reports an incompatible CPU. Initialisation failures are printed
     * and not rethrown.
     */
    public static void loadLibVlc(Context context){
        if (!LibVlcUtil.hasCompatibleCPU(context)) {
            Logger.e("RtspMediaPlayerLib", LibVlcUtil.getErrorMsg());
            return;
        }
        try {
            Util.getLibVlcInstance(context.getApplicationContext());
        } catch (LibVlcException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public  synchronized int play(String path,int stream) {
        Logger.debug("RtspMediaPlayerLib", "set media:" + path);
        // A second play while media is playing does not open the new path.
        if(libVlc.isPlaying()){
            Logger.debug("RtspMediaPlayerLib", " is already play,pos:" + currentPosition);
            return currentPosition;
        }
    
        // Stream 1 sets caching to 5000 and stream 2 sets it to 50. Stream 0 resets it, and any
        // other value leaves it as it was.
        if (stream == 1) {
            libVlc.setNetworkCaching(5000);
        }else if(stream == 2){
            libVlc.setNetworkCaching(50);
        }else if(stream == 0){
            libVlc.resetNetworkCaching();
        }
        currentPosition = libVlc.readMedia(path,false);
        
        playerState = PlayerState.PLAYER_PLAYING;
        // Example: seekTo(30000) before any media is set stores 30000. This block seeks there once
        // readMedia has run, then clears the stored value.
        if (seekPosition != 0) {
            Logger.debug("RtspMediaPlayerLib", "seek to:" + seekPosition);
            seekTo(seekPosition);
            seekPosition = 0;
        }

        return currentPosition;
    }

    /**
     * Seeks only while playing or paused. Otherwise it stores the position for play to
     * apply; values above Integer.MAX_VALUE are truncated by the int cast.
     */
    @Override
  	public void seekTo(long msec) {
        if(libVlc != null && (playerState == PlayerState.PLAYER_PLAYING || libVlc.isPause() || libVlc.isPlaying())){
            Logger.debug("RtspMediaPlayerLib", "seekTo:" + msec);
            libVlc.setTime(msec);
        }else{
            // remember the position and seek once media is set
            seekPosition = (int)msec;
            Logger.debug("RtspMediaPlayerLib", "current is not allowed seek:" + playerState);
        }
    }
    
    @Override
    public void attachView(View view) {

    }

    @Override
    public void setSilent(boolean isMute) {
        libVlc.setIomx(isMute);
    }

    @Override
    public boolean snapshot(String path) {
        return libVlc.snapshot(path, videoWidth, videoHeight);
    }

    @Override
    public void setLooping(boolean isMute) {
        Logger.debug("RtspMediaPlayerLib", "mute="+isMute);
        libVlc.setMute(isMute);
    }

    @Override
    public void reload() {
        try {
            loadLibVlc(context);
            libVlc = LibVLC.getInstance();
        } catch (LibVlcException e) {
            Logger.error("RtspMediaPlayerLib", e);
        }
        if (libVlc == null) {
            return;
        }
        // The callback is added only after libVlc is known to be non-null, and RtspSurfaceCallback
        // relies on that.
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        
        PixelFormat pixel = new PixelFormat();
        PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, pixel);
        // RGBX_8888 uses 4 bytes per pixel, so alignment is 16 / 4 - 1 = 3.
        alignment = 16 / pixel.bytesPerPixel - 1;
    }

    @Override
    public long getCurrentPosition() {
        return libVlc.getLength();
    }

    @Override
    public synchronized void start() {
        Logger.debug("RtspMediaPlayerLib", "lib vlc play");
        if(libVlc.isPlaying()){
            Logger.e("RtspMediaPlayerLib", "is already playing");
        }else{
            libVlc.play();
            // Caching is reset right after play(), so the value chosen in play(String, int) only
            // affects the media open.
            libVlc.resetNetworkCaching();
            playerState = PlayerState.PLAYER_PLAYING;
        }
    }
    
    @Override
    public synchronized void pause(){
        Logger.debug("RtspMediaPlayerLib", "lib vlc pause");
        // The state is set to paused even when libVlc was already paused.
        if(!libVlc.isPause()){
            libVlc.pause();
        }
        playerState = PlayerState.PLAYER_PAUSE;
    }

  	@Override
  	public synchronized void stop() {
        Logger.debug("RtspMediaPlayerLib", "lib vlc stop");
        // The null check lets prepareSurface run before reload. Any message 1 still queued on
        // messageHandler is dropped.
        if(libVlc != null){
            if(libVlc.isPlaying() || libVlc.isPause()){
                libVlc.stop();
            }else{
                Logger.d("RtspMediaPlayerLib", "-----lib vlc stop,is not in playing or pause status,no thing todo.");
            }
            playerState = PlayerState.PLAYER_END;
            messageHandler.removeMessages(1);
        }
    }

    @Override
    public synchronized void prepareSurface() {
        Logger.debug("RtspMediaPlayerLib", "lib vlc destory");
        stop();
    }
    
    @Override
    public boolean isPlaying() {
        // As a side effect this moves playerState to playing when LibVLC reports playback; it
        // never moves the state away from playing.
        if(libVlc == null){
            return false;
        }
        if(libVlc.isPlaying()){
            playerState = PlayerState.PLAYER_PLAYING;
        }
        return libVlc.isPlaying();
    }
    
    @Override
    public boolean isPaused() {
        if(libVlc.isPause()){
            playerState = PlayerState.PLAYER_PAUSE;
            return true;
        }
        return false;
    }
    
    @Override
    public long getDuration() {
        return libVlc.getTime();
    }

    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        String body = String
                .format("--setSurfaceSize--:width-%s,height-%s,visible_width-%s,visible_height-%s,sar_num-%s,sar_den-%s",
                        width, height, visible_width, visible_height, sar_num, sar_den);
        Logger.debug("RtspMediaPlayerLib", body);
        
        // The fields change only when one of the four sizes differs, so new aspect values arriving
        // alone are ignored. A refresh is requested on every call.
        if (videoHeight != height || videoWidth != width || visibleHeight != visible_height || visibleWidth != visible_width) {
            videoHeight = height;
            videoWidth = width;
            visibleHeight = visible_height;
            visibleWidth = visible_width;
            pixelAspectNum = sar_num;
            pixelAspectDen = sar_den;
        }
        requestRefresh();
    }
}
