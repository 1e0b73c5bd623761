/*
 * Base player screen: onCreate inflates a shared layout, finds the surface, map, portrait and
 * landscape frames and status bar, then lets a subclass build its views (initPlayerViews) and its
 * player (createPlayer) before wiring listeners and handing mediaCtrl to the frames. While
 * resumed, uiHandler is registered with the libvlc EventHandler singleton, and the same handler
 * also schedules the snapshot hide. Pressing back finishes the activity directly only once the OSD
 * is already hidden. onDestroy releases the player, drops pending messages and clears the
 * controller and frame.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.plane.PlaneLiveMediaCtrller;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.FrameHorizontalShowView;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.MediaController2;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.PlayerStatusRelativeLayout;
import com.bririrex.app.ui.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

/**
 * 播放器基类
 */
public abstract class AbsPlayerActivity extends AbsActionbarActivity {
    
    /**
     * Stays null unless a subclass assigns it; onPlayEnd, releasePlayer and onConfigurationChanged
     * check for null before calling it, and releasePlayer sets it back to null.
     */
    protected AbsMediaPlayer       playerLib  = null;
    public SurfaceView             surfaceView = null;
    protected String               mediaPath;
    /**
     * Message code 9. onDestroy removes any pending message with this code or with msgHideOverlay
     * (2), so neither can run after teardown.
     */
    protected final int msgRetry=9;
    protected PlayerStatusRelativeLayout statusLayout = null;
    //消息处理
    private final int       msgHideOverlay = 2;//隐藏
    protected PlayerFrameLayout playerFrame;
    protected FrameSurfaceView frameSurfaceView;
    protected FrameMapView mapView;
    protected FrameVerticalShowView verticalShowView;
    protected FrameHorizontalShowView horizontalShowView;
    protected MediaCtrlLineLayouter mediaCtrlLineLayouter;
    protected View controlView;
    protected TextView statusText;
    protected ImageView snapshotView;
    /**
     * Never assigned in this class, so initPlayerViews or createPlayer must set it: bindListeners,
     * registerHandler, onKeyDown and onStop call it without a null check.
     */
    protected MediaController2 mediaCtrl;
    public PlaneLiveMediaCtrller planeCtrl;
    int playState = -1;
    protected boolean paused = false;
    protected boolean active = false;
    /**
     * Handles the snapshot-hide message and, while registered with EventHandler, the player
     * library events; onDestroy sets it to null, after which showSnapshot no longer schedules the
     * hide.
     */
    protected WeakHandler<AbsPlayerActivity> uiHandler = new PlayerHandler(this,this);
    private EventHandler libEventHandler;

    public AbsPlayerActivity(){
        
    }
    private void checkPath(String path){
        if(StringUtils.isEmpty(path)){
            
        }
    }
    private void registerHandler(){
        // Called from onResume and undone in onPause, so the shared EventHandler instance forwards
        // events to uiHandler only between those two calls.
        libEventHandler = EventHandler.getInstance();
        mediaCtrl.registerEventHandler(libEventHandler);
        libEventHandler.addHandler(uiHandler);
    }
    private void unregisterHandler(){
        libEventHandler = EventHandler.getInstance();
        // Unlike registerHandler this tolerates a null mediaCtrl, so the public releasePlayer can
        // still run after onDestroy has cleared the controller.
        if(null != mediaCtrl){
            mediaCtrl.unregisterEventHandler(libEventHandler);
        }
        libEventHandler.removeHandler(uiHandler);
    }
    /**
     * 绑定各种监听器
     */
    private void bindListeners(){
        AbsPlayerCallback callback = new AbsPlayerCallback(this);
        // Needs mediaCtrl to exist already, which is why onCreate calls this only after
        // createPlayer.
        mediaCtrl.addVisibilityListener(callback);
        frameSurfaceView.setOnSingleClickListener(new PlayerClickListener(this));
        snapshotView.setOnClickListener(new ImageClickListener(this));
    }
    protected void handleMessage (Message msg){
        
    }
    /**
     * A nonzero code reports PLAYER_ERR to the player, zero reports PLAYER_END; does
     * nothing until playerLib exists.
     */
    public void onPlayEnd(int code) {
        if(playerLib != null){
            if(code != 0)
                playerLib.setState(PlayerState.PLAYER_ERR);
            else
                playerLib.setState(PlayerState.PLAYER_END);
        }
    }
    public void showSnapshot(String path){
        snapshotView.setVisibility(View.VISIBLE);
        snapshotView.setTag(path);
        // Both size bounds passed to the decoder are the same player_snapshot_icon_size dimension,
        // so the thumbnail fits a square of that side.
        snapshotView.setImageBitmap(ImageUtils.decodeFileScaled(path, getResources().getDimensionPixelSize(R.dimen.player_snapshot_icon_size), getResources().getDimensionPixelSize(R.dimen.player_snapshot_icon_size)));
        if(uiHandler != null){
            //5秒后自动隐藏
            uiHandler.sendEmptyMessageDelayed(msgHideOverlay, 5000);
        }
    }
    /**
     * 初始化播放器屏幕 以及 状态条(surfaceView 等)
     */
    protected  abstract  void createPlayer ();
    /**
     * 初始化各种 View 或者 变量
     */
    protected abstract void initPlayerViews();
    protected void onViewReady(){
        
    }
    /////////////////////////////////////////
    /////////以下为生命周期函数/////////////
    /////////////////////////////////////////
    public void releasePlayer () {
        Logger.debug("AbsPlayerActivity", "release...");
        // The event handler is unregistered even when there was no player to release.
        if (playerLib != null) {
            Logger.debug("AbsPlayerActivity", "player mLib stop.");
            playerLib.prepareSurface();
            playerLib = null;
        }
        unregisterHandler();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only for configuration changes the activity handles itself, so the activity is
        // not recreated and the existing player is asked to refresh instead.
        if (playerLib != null) {
            playerLib.requestRefresh();
        }
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_player);
        //播放器快照
        snapshotView = (ImageView)findViewById(R.id.snapshotView);
        //初始化frameLayout
        playerFrame = (PlayerFrameLayout)findViewById(R.id.playerFrameLayout);
        //初始化surface帧布局
        frameSurfaceView = (FrameSurfaceView)findViewById(R.id.frameSurfaceView);
        mapView = (FrameMapView)findViewById(R.id.frameMapView);
        verticalShowView = (FrameVerticalShowView)findViewById(R.id.verticalShowView);;//竖屏帧布局
        horizontalShowView = (FrameHorizontalShowView)findViewById(R.id.horizontalShowView);
        //通过frameSurfaceView获取surfaceView
        surfaceView = (SurfaceView)frameSurfaceView.getContentView();
        frameSurfaceView.gestureEnabled = true;
        
        statusLayout = (PlayerStatusRelativeLayout)findViewById(R.id.player_status_layout);
        statusLayout.bindStatus(null);
        
        if (UiUtils.hasNoPermanentMenuKey()) {
            getWindow().getDecorView().findViewById(android.R.id.content).setOnSystemUiVisibilityChangeListener(new PlayerUiVisibilityListener(this));
        }
        //播放器控制浮层
        controlView = findViewById(R.id.player_ctrllayout_layout);
        //头部 状态text
        statusText = (TextView) findViewById(R.id.player_status_text);
        controlView.setOnClickListener(new AbsPlayerClickListener(this));
        // Order matters: subclasses set up their views, then the player, and bindListeners and the
        // setMediaCtrl calls below need the mediaCtrl one of these steps provides.
        // frameSurfaceView receives playerLib as it is before createPlayer runs.
        initPlayerViews();
        frameSurfaceView.setMediaPlayerLib(playerLib);
        createPlayer();
        //绑定监听器
        bindListeners();
        checkPath(mediaPath);
        //设置mediaCtrl
        verticalShowView.setMediaCtrl(mediaCtrl);
        horizontalShowView.setMediaCtrl(mediaCtrl);
        playerFrame.setMediaCtrl(mediaCtrl);
        // While this screen exists, orientation is locked and the screen is kept awake.
        setOrientationLocked(true);
        UiUtils.setKeepScreenOn(this, true);
        if (UiUtils.hasNoPermanentMenuKey()) {
            //允许对navBar进行操作绑定
            UiUtils.applyNavBarVisibility(this, playerFrame, true,true);
        }
    }
    @Override
    public void onDestroy () {
        super.onDestroy();
        // releasePlayer runs before uiHandler is cleared below, so the handler is removed from
        // EventHandler while the reference still exists.
        releasePlayer();
        if (uiHandler != null){
            uiHandler.removeMessages(msgHideOverlay);
            uiHandler.removeMessages(msgRetry);
            uiHandler = null;
        }
        if(mediaCtrl != null){
            mediaCtrl.release();
            mediaCtrl = null;
        }
        if(playerFrame != null){
            playerFrame.refresh();
            playerFrame = null;
        }
    };
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling cannot finish the activity
        // while the OSD is still on screen.
        boolean result = true;
        switch (keyCode) {
         case KeyEvent.KEYCODE_BACK:
             //必须等到hide完成后执行finish
             PlayerFinishCallback fCallback = new PlayerFinishCallback(this);
             // A false result leaves the activity open at this point; only a true result, meaning
             // the panel was already hidden, finishes it directly.
             boolean success = mediaCtrl.hideOsdWithCallback(true,fCallback);
             if(success){//如果osd控制板已经隐藏
                 finish();
             }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
    @Override
    public void onPause () {
        Logger.debug("AbsPlayerActivity", "onPause");
        super.onPause();
        unregisterHandler();
        // The map adapter is paused and resumed alongside the activity, so it does no work while
        // the screen is in the background.
        mapView.getMapAdapter().pause();
    }
    @Override
    public void onResume () {
        Logger.debug("AbsPlayerActivity", "onResume");
        super.onResume();
        registerHandler();
        mapView.getMapAdapter().resume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // On stop, the OSD is hidden only for media that can seek.
        if(mediaCtrl.canSeek()){
            mediaCtrl.hideOsd(false);
        }
    }
}
