/*
 * Puts two players behind one AbsMediaPlayer: a TCP player for live streams and a replaceable
 * activePlayer for non-live media. isLive chooses which of them each call reaches. play compares
 * the requested stream type with isLive and either plays at once or hands the change to
 * SwitchMediaTask. That task releases the old player in the background and then calls playMedia.
 * Non-live paths are prefixed with a device host, or routed through a local MediaProxy when soft
 * decoding is on. The listener classes call back into switchDecoder and onPlaybackEnded, and
 * decoder frame events reach the TCP player only in live mode.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.decoder.DecodeListener;
import com.bririrex.app.sdk.utils.decoder.FrameBitmap;
import com.bririrex.app.sdk.utils.decoder.FrameInfo;
import com.bririrex.app.sdk.utils.decoder.cache.MediaFileCacheMgr;
import com.bririrex.app.sdk.utils.decoder.cache.MediaProxy;

import org.videolan.libvlc.EventHandler;

/**
 * 根据使用的协议，支持tcp或rtsp协议
 */
public class HybridMediaPlayer extends AbsMediaPlayer implements DecodeListener {
    /**
     * Starts true, so the first play with a non-zero stream triggers a mode switch; after that
     * only SwitchMediaTask changes it.
     */
    public boolean              isLive                  = true;
    public boolean              softDecode              = false;
    public String               localHost               = "http://127.0.0.1";
    TcpDirectMediaPlayer        tcpPlayer;
    /**
     * Replaced on each switchDecoder call, and every replacement must be given fresh completion
     * and error listeners.
     */
    AbsMediaPlayer              activePlayer;
    /**
     * Local proxy for soft decoding; playMedia creates it lazily, and prepareSurface stops it and
     * clears it.
     */
    private MediaProxy          decoder;
    /**
     * Holds the path as passed to playMedia, without the host prefix, so ErrorListener can replay
     * it and onPlaybackEnded can report it.
     */
    String                      currentUrl              = "";
    
    public HybridMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
        tcpPlayer = new TcpDirectMediaPlayer(surface, context);
        if (GlobalConfig.testMode) {
            activePlayer = new RtspMediaPlayer(surface, context);
        } else {
            activePlayer = new NativeMediaPlayer(surface, context);
        }
        
        activePlayer.setOnCompletionListener(new CompletionListener(this));
        activePlayer.setOnErrorListener(new ErrorListener(this));

        if (softDecode) {
            decoder = new MediaProxy();
            decoder.bindServer();
            decoder.start();
        }
    }

    /**
     * In live mode the path and stream go straight to the TCP player and isLocal is not used.
     * Otherwise the path is turned into a full URL before it reaches activePlayer.
     */
    void playMedia(String path, int stream, Boolean isLocal) {
        if (isLive) {
            tcpPlayer.play(path, stream);
        } else {
            currentUrl = path;
            // Paths that already point at localHost skip the proxy.
            if (softDecode && !path.startsWith(localHost)) {
                if (decoder == null) {
                    decoder = new MediaProxy();
                    decoder.bindServer();
                    decoder.start();
                }
                String policyAddr = "---" + path;
                String addr = String.format("http://127.0.0.1:%s/%s", decoder.getPort(), policyAddr);
                activePlayer.play(addr, stream, isLocal);
            } else {
                // The host depends on usbShareEnabled in the SDK's planeInfo, and the path is
                // appended to it unchanged.
                String host = SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled ? "http://192.168.42.200/" : "http://203.0.113.1/";
                String addr = host + path;
                activePlayer.play(addr, stream, isLocal);
            }
        }
    }
    
    /**
     * Stops the current activePlayer, then builds a new one: LibVLC-based when the flag is true,
     * the platform player when it is false. It also wires the new player's listeners. The view
     * stays hidden around reload, which reloads whichever player isLive selects.
     */
    final void switchDecoder(boolean switchSoftDecode) {
        Logger.debug("TcpAndMediaPlayerLib", "playback switch to softdecode?" + switchSoftDecode);
        activePlayer.prepareSurface();
        if (switchSoftDecode) {
            activePlayer = new RtspMediaPlayer(surfaceView, context);
        } else {
            activePlayer = new NativeMediaPlayer(surfaceView, context);
        }
        activePlayer.setOnCompletionListener(new CompletionListener(this));
        activePlayer.setOnErrorListener(new ErrorListener(this));
        surfaceView.setVisibility(View.GONE);
        
        reload();

        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public int play(String path, int stream) {
        return play(path, stream, true);
    }

    /**
     * Returns 0 at once in both branches. A mode switch finishes asynchronously, so playback has
     * not started when this returns.
     */
    @Override
    public synchronized int play(final String path, final int stream, final boolean isLocal) {
        Logger.debug("TcpAndMediaPlayerLib", "set media:" + path + ",is live:" + isLive + ",playType:" + stream);
        boolean neededLive = true;
        // Stream 0 means live and any other value means non-live; for example, stream 2 while
        // isLive is true schedules a switch.
        if (stream != 0) {
            neededLive = false;
        }
        if (isLive != neededLive) {
            SystemUtils.executeTask(new SwitchMediaTask(this, neededLive, path, stream, isLocal));
        } else {
            if (!isLive) {
                if (softDecode) {
                    MediaFileCacheMgr.getInstance().clearCache();
                }
                // Releases the previous non-live media first, then waits 100 ms before the new
                // media is set.
                activePlayer.prepareSurface();
                DateUtils.sleepQuietly(100);
            }
            playMedia(path, stream, isLocal);
        }

        return 0;
    }
    
    @Override
    public  PlayerState getState() {
        if (isLive) {
            return tcpPlayer.getState();
        } else {
            return activePlayer.getState();
        }
    }
    
    /**
     * Live-only decode and frame callbacks are dropped when isLive is false.
     */
    @Override
    public void onDecodeEnd(int reason) {
        if (isLive) {
            tcpPlayer.onDecodeEnd(reason);
        }
    }
    
    @Override
    public void seekTo(long msec) {
        if (!isLive) {
            activePlayer.seekTo(msec);
        } else {
            activePlayer.seekTo(msec);
        }

    }
    
    @Override
    public void onFrame(FrameBitmap info) {
        if (isLive) {
            tcpPlayer.onFrame(info);
        }
    }
    
    @Override
    public void onFrameSize(FrameInfo info) {
        if (isLive) {
            tcpPlayer.onFrameSize(info);
        }
    }
    
    @Override
    public boolean  snapshot(String path) {
        return isLive ? tcpPlayer.snapshot(path) : activePlayer.snapshot(path);
    }
    
    @Override
    public int getVisibleHeight() {
        return isLive ? tcpPlayer.visibleHeight : activePlayer.visibleHeight;
    }

    @Override
    public int getVisibleWidth() {
        return isLive ? tcpPlayer.visibleWidth : activePlayer.visibleWidth;
    }
    
    @Override
    public int getVideoHeight() {
        return isLive ? tcpPlayer.videoHeight : activePlayer.videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return isLive ? tcpPlayer.videoWidth : activePlayer.videoWidth;
    }
    
    @Override
    public void reload() {
        if (isLive) {
            tcpPlayer.reload();
        } else {
            activePlayer.reload();
        }
    }
    
    @Override
    public long getCurrentPosition() {
    
        return 0;
    }

    @Override
    public void  start() {
        Logger.debug("TcpAndMediaPlayerLib", "lib play");
        if (!isLive) {
            activePlayer.start();
        } else {
            tcpPlayer.start();
        }
        // The hybrid's own playerState is set here, but getState reports the delegate's state
        // instead.
        playerState = PlayerState.PLAYER_PLAYING;
    }
    
    @Override
    public void  pause() {
        Logger.debug("TcpAndMediaPlayerLib", "lib pause");
        if (!isLive) {
            activePlayer.pause();
        } else {
            tcpPlayer.pause();
        }
        playerState = PlayerState.PLAYER_PAUSE;
    }
    
  	@Override
  	public void  stop() {
        if (isLive) {
            tcpPlayer.stop();
        } else {
            activePlayer.stop();
        }
        playerState = PlayerState.PLAYER_STOP;
    }
	
	@Override
    public void prepareSurface() {
        tcpPlayer.prepareSurface();
        activePlayer.prepareSurface();
        
        // Both players are released, not only the one isLive selects. Dropping the proxy makes the
        // next soft-decoded playMedia start a new one.
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        playerState = PlayerState.PLAYER_END;
    }
  	@Override
    public boolean isPlaying() {
        if (isLive) {
            return tcpPlayer.isPlaying();
        } else {
            return activePlayer.isPlaying();
        }
    }
    
    @Override
    public boolean isPaused() {
        if (isLive) {
            return tcpPlayer.isPaused();
        } else {
            return activePlayer.isPaused();
        }
    }
    
    @Override
    public long getDuration() {
        return isLive ? tcpPlayer.getDuration() : activePlayer.getDuration();
    }

    /**
     * EventHandler listeners receive the finished URL under the key url. currentUrl is set only by
     * non-live playMedia, so after live playback it may still name earlier media.
     */
    public void onPlaybackEnded() {
        Bundle data = new Bundle();
        data.putString("url", currentUrl);
        Logger.debug("TcpAndMediaPlayerLib", "the url is end ,switch next,cur is:" + currentUrl);

        EventHandler.getInstance().callback(4098, data);
    }
}
