/*
 * Combines two sources on one SurfaceView: live frames received over TCP and decoded by an
 * AbsH264Decoder, and non-live media played by LibVLC. isLive chooses the source for each call.
 * play first switches source when the stream type needs the other mode, then either starts an
 * asynchronous TCP prepare or opens the media in LibVLC. reload sets up the chosen source: the
 * decoder chain and TCP transport for live, or the LibVLC instance and surface format otherwise.
 * Decoder callbacks report the first frame and the frame size back here. A refresh thread draws
 * frames when decoding is not done in hardware.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.bz.live.handler.AvDecodeHandler;
import com.bririrex.app.sdk.config.PortConfig;
import com.bririrex.app.sdk.transport.ComponentFactory;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.tcp.TcpTransportLayer;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.DecodeListener;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;
import com.bririrex.app.sdk.utils.decoder.FrameBitmap;
import com.bririrex.app.sdk.utils.decoder.FrameInfo;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

public class TcpRtspMediaPlayer extends AbsMediaPlayer implements DecodeListener, IVideoPlayer {

    /**
     * Created once by reload and reused across switches; each live reload replaces its listener.
     */
    TcpTransportLayer                         tcpSource;
    public AbsH264Decoder                     decoder;
    LibVLC                                    libVlc;
    public boolean                            isLive        = true;
    protected Rect                            videoRect     = new Rect();
    private BaseFrameRefreshThread            frameRefreshThread;
    /**
     * Cleared by stop, so the first-frame event fires again for the next stream.
     */
    private boolean                           firstFrameReceived = false;
    DecoderThread                             decodeTask;
    /**
     * Last value returned by readMedia, handed back when play finds LibVLC already playing.
     */
    private int                               currentPosition    = -1;
    public boolean                            paused        = false;
    public boolean                            surfaceReady  = false;
    /**
     * Kept as fields so switchSource and prepareSurface can remove the same instances that reload
     * added.
     */
    private final SurfaceHolder.Callback tcpSurfaceCallback = new TcpSurfaceCallback(this);
    private final SurfaceHolder.Callback vlcSurfaceCallback = new SurfaceAttachCallback(this);
    
    public TcpRtspMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
    }
    
    /**
     * Same CPU guard as RtspMediaPlayer.loadLibVlc, but failures go to the logger instead of being
     * printed.
     */
    public static void loadLibVlc(Context context){
        if (!LibVlcUtil.hasCompatibleCPU(context)) {
            Logger.e("TcpAndRtspMediaPlayerLib", LibVlcUtil.getErrorMsg());
            return;
        }
        try {
            Util.getLibVlcInstance(context.getApplicationContext());
        } catch (LibVlcException e) {
            Logger.error("TcpAndRtspMediaPlayerLib", e);
        }
    }

    /**
     * Checks whether the surface has been created and is valid.
     */
    private boolean isSurfaceReady() {
        // A surface that is still being created counts as not ready. surfaceReady is only ever set
        // to true here, so a false result leaves it unchanged.
        if (surfaceView != null && surfaceView.getHolder() != null && !surfaceView.getHolder().isCreating()
                && surfaceView.getHolder().getSurface().isValid())
        {
            surfaceReady = true;
            return true;
        }
        
        return false;
    }
    
    @Override
	public int play(String path, int stream) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "set media:" + path + ",is live:" + isLive);
        boolean neededLive = true;
        // Stream 0 needs the live source and any other value needs LibVLC. The switch runs
        // synchronously, sleeps included, before the media is set.
        if(stream != 0){
            neededLive = false;
        }
        if(isLive != neededLive){
            switchSource(isLive,neededLive);
        }
        if(isLive){
            // In live mode the path is the host to reach on PortConfig.defaultPort. The prepare
            // task goes to SystemUtils.executeTask, and the call returns 0 without waiting for a
            // frame.
            Endpoint endpoint = new Endpoint();
            endpoint.host = path;
            endpoint.port = PortConfig.defaultPort;
            playerState = PlayerState.PLAYER_PREPARING;
            SystemUtils.executeTask(new PrepareAsyncTask(this,endpoint));
        }else if(libVlc == null){
            
        }else if(libVlc.isPlaying()){
            Logger.debug("TcpAndRtspMediaPlayerLib", " is already play,pos:" + currentPosition);
            return currentPosition;
        }else{
            // Same caching choice as RtspMediaPlayer: stream 1 uses 5000, stream 2 uses 50, and
            // stream 0 resets it.
            if (stream == 1) {
                libVlc.setNetworkCaching(5000);
            }else if(stream == 2){
                libVlc.setNetworkCaching(50);
            }else if(stream == 0){
                libVlc.resetNetworkCaching();
            }
            currentPosition = libVlc.readMedia(path,false);
            
            playerState = PlayerState.PLAYER_PLAYING;
            
            return currentPosition;
        }
        
        return 0;
    }

    @Override
    public void onDecodeEnd(int tcpEventCode) {
        // Code 0 is treated as a normal end and raises no event; any other code is reported as a
        // player error.
        if (tcpEventCode != 0) {
            EventHandler eventHandler = EventHandler.getInstance();
            eventHandler.callback(EventHandler.MediaPlayerEncounteredError, null);
        }
    }

    @Override
    public void seekTo(long msec) {
        if(!isLive){
            Logger.debug("TcpAndRtspMediaPlayerLib", "seekTo--" + msec);
            if(libVlc != null){
                libVlc.setTime(msec);
            }
        }
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void onFrame(FrameBitmap info) {
        // Only the first frame after a stop does anything. It marks the player as playing and
        // raises event 0. For software decoding it also starts a refresh thread if none is
        // running.
        if (!firstFrameReceived) {
            firstFrameReceived = true;
            playerState = PlayerState.PLAYER_PLAYING;
            Logger.debug("TcpAndRtspMediaPlayerLib", "the tcp first frame is come.");
            EventHandler eventHandler = EventHandler.getInstance();
            eventHandler.callback(0, null);
            if (frameRefreshThread == null && decoder != null && !decoder.isHwDecode()) {
                frameRefreshThread = new BaseFrameRefreshThread(this, "frame_refresh");
                frameRefreshThread.setPriority(8);
                frameRefreshThread.start();
            }
        }
    }

    @Override
    public void onFrameSize(FrameInfo info) {
        visibleHeight = info.height;
        visibleWidth = info.width;

        // round the video size up to a multiple of 16
        int width = visibleWidth;
        if (width % 16 == 0) {
            width += 0;
        } else {
            width += 16 - width % 16;
        }
        // Example: a 1920x1080 frame keeps width 1920 and gets height 1080 + (16 - 8) = 1088,
        // while the visible size stays 1920x1080.
        int height = visibleHeight;
        if (height % 16 == 0) {
            height += 0;
        } else {
            height += 16 - height % 16;
        }

        videoWidth = width;
        videoHeight = height;
        
        // Live frames are given a 1:1 pixel aspect.
        pixelAspectNum = 1;
        pixelAspectDen = 1;
        
        requestRefresh();
    }

    @Override
    public void setSilent(boolean isMute) {
        if(!isLive){
            if(libVlc != null){
                libVlc.setIomx(isMute);
            }
        }
    }
    
    /**
     * wasLive must match the current mode, because stop and the callback removal act on that mode
     * before isLive changes. Hiding and showing are posted to messageHandler, with 50 ms sleeps
     * around reload. If this runs on the handler's own thread, both posts run only after it
     * returns.
     */
    public void switchSource(boolean wasLive,boolean neededLive){
        stop();
        if(!wasLive){
            surfaceView.getHolder().removeCallback(vlcSurfaceCallback);
            if(libVlc != null){
                libVlc.detachSurface();
            }
        }else{
            surfaceView.getHolder().removeCallback(tcpSurfaceCallback);
        }
        
        isLive = neededLive;

        messageHandler.post(new HideViewTask(this));

        DateUtils.sleepQuietly(50);
        reload();
        messageHandler.post(new ShowViewTask(this));
        DateUtils.sleepQuietly(50);
        
        // LibVLC output is attached directly, because adding a callback for a surface that already
        // exists produces no surfaceCreated call.
        if(libVlc != null){
            libVlc.attachSurface(surfaceView.getHolder().getSurface(), this, surfaceView.getWidth(), surfaceView.getHeight());
            requestRefresh();
        }
    }

    @Override
    public boolean snapshot(String path) {
        if(libVlc == null){
            return false;
        }
        return libVlc.snapshot(path, videoWidth, videoHeight);
    }

    /**
     * Passes the flag as the target mode: true selects the live TCP source and false selects
     * LibVLC.
     */
    public void switchSoftDecode(boolean softDecode){
        switchSource(isLive,softDecode);
    }
    
    @Override
    public void reload() {
        if(isLive){
            surfaceView.getHolder().addCallback(tcpSurfaceCallback);
            isSurfaceReady();

            // Each live reload gets a fresh decoder that reports back to this player. The TCP
            // source's listener wraps that same decoder.
            decoder = DecoderProvider.getDecoder(context);
            decoder.init();
            decoder.setDecoderListener(this);

            if (tcpSource == null) {
                tcpSource = (TcpTransportLayer) ComponentFactory.getComponent(3);
            }
            tcpSource.setListener(new AvDecodeHandler(decoder));
        }else{
            try {
                loadLibVlc(context);
                libVlc = LibVLC.getInstance();
            } catch (LibVlcException e) {
                Logger.error("TcpAndRtspMediaPlayerLib", e);
            }
            // Unlike RtspMediaPlayer.reload, the callback is added even when libVlc is null.
            surfaceView.getHolder().addCallback(vlcSurfaceCallback);
            surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);

            PixelFormat pixel = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, pixel);
            // RGBX_8888 uses 4 bytes per pixel, giving alignment 16 / 4 - 1 = 3.
            alignment = 16 / pixel.bytesPerPixel - 1;
        }
    }

    @Override
    public long getCurrentPosition() {
        if(isLive){
            
        }else if(libVlc != null){
            return libVlc.getLength();
        }
        return 0;
    }

    @Override
    public void start() {
        // In LibVLC mode the state becomes playing even when libVlc is null. In live mode a new
        // refresh thread is started only for software decoding.
        if(!isLive){
            Logger.debug("TcpAndRtspMediaPlayerLib", "lib vlc play");
            if(libVlc == null){
                
            }else if(libVlc.isPlaying()){
                Logger.e("TcpAndRtspMediaPlayerLib", "is already playing");
                return;
            }else{
                libVlc.play();
                libVlc.resetNetworkCaching();
            }
        }else if(decoder != null && !decoder.isHwDecode()){
            frameRefreshThread = new BaseFrameRefreshThread(this, "frame_refresh");
            frameRefreshThread.setPriority(8);
            frameRefreshThread.start();
        }
        playerState = PlayerState.PLAYER_PLAYING;
    }
    
    @Override
    public void pause(){
        if(!isLive){
            Logger.debug("TcpAndRtspMediaPlayerLib", "lib vlc pause");
            if(libVlc != null && !libVlc.isPause()){
                libVlc.pause();
            }
        }else{
            // Live pause stops only the refresh thread; the TCP source keeps running.
            paused = true;
            if (frameRefreshThread != null) {
                frameRefreshThread.requestStop();
                frameRefreshThread = null;
            }
        }
        playerState = PlayerState.PLAYER_PAUSE;
    }
    
    @Override
	public void stop() {
        // Stops only the current mode's source and resets the first-frame flag.
        if(isLive){
            if(tcpSource != null){
                tcpSource.stop();
            }
            if (frameRefreshThread != null) {
                frameRefreshThread.requestStop();
                frameRefreshThread = null;
            }
            if (decodeTask != null) {
                decodeTask.stopRunning();
                decodeTask = null;
            }
        }else{
            Logger.debug("TcpAndRtspMediaPlayerLib", "lib vlc stop");
            if(libVlc != null && (libVlc.isPlaying() || libVlc.isPause())){
                libVlc.stop();
            }else{
                Logger.d("TcpAndRtspMediaPlayerLib", "-----lib vlc stop,is not in playing or pause status,no thing todo.");
            }
        }
        playerState = PlayerState.PLAYER_IDLE;
        firstFrameReceived = false;
    }

	@Override
    public void prepareSurface() {
        stop();
        surfaceView.getHolder().removeCallback(tcpSurfaceCallback);
        surfaceView.getHolder().removeCallback(vlcSurfaceCallback);
        playerState = PlayerState.PLAYER_IDLE;
        Logger.debug("TcpAndRtspMediaPlayerLib", "lib vlc destory");
        // LibVLC is stopped here even in live mode, because stop covers only the current source.
        if(libVlc == null){
            
        }else if(libVlc.isPlaying() || libVlc.isPause()){
            libVlc.stop();
        }
    }

	@Override
    public boolean isPlaying() {
        // In live mode this always reports false, whatever the TCP playback is doing.
        if(!isLive){
            if(libVlc == null){
                
            }else if(libVlc.isPlaying()){
                playerState = PlayerState.PLAYER_PLAYING;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        // In live mode this always reports false as well.
        if(!isLive){
            if(libVlc == null){
                
            }else if(libVlc.isPause()){
                playerState = PlayerState.PLAYER_PAUSE;
                return true;
            }
        }
        
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    /**
     * Unlike RtspMediaPlayer, every call overwrites all six values and requests a refresh.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        videoHeight = height;
        videoWidth = width;
        visibleHeight = visible_height;
        visibleWidth = visible_width;
        pixelAspectNum = sar_num;
        pixelAspectDen = sar_den;
        requestRefresh();
    }
}
