package com.bririrex.app.ui.activity;

import android.view.LayoutInflater;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.cache.LocalHttpServer;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.NetworkMediaController;
import com.bririrex.app.ui.player.PlayerFactory;

import org.videolan.libvlc.EventHandler;

import java.net.InetAddress;

/**
 * 网络视频播放界面: 播放 extra_video_URL 给出的在线视频(经本地缓存代理)
 */
public class NetworkPlayerActivity extends AbsPlayerActivity {

    /** 当前播放的条目 */
    static class PlayItem {
        String name;
        int playOption;

        PlayItem(String name, int playOption) {
            this.name = name;
            this.playOption = playOption;
        }
    }

    /** 播放状态变化, 由 PlayerMessageHandler 调用 */
    class PlayerEvents {
        void onPaused() {
            Logger.debug("NetworkPlayerActivity", "paused: " + playUrl);
        }

        void onPlaying(String name, boolean fromStart) {
            Logger.debug("NetworkPlayerActivity", "playing: " + name + ", from start: " + fromStart);
            if (mediaCtrl != null) {
                mediaCtrl.setTitle(name);
            }
        }

        void onStopped() {
            Logger.debug("NetworkPlayerActivity", "stopped: " + playUrl);
            stopProxy();
        }
    }

    PlayItem playItem;
    PlayerEvents libEventHandler = new PlayerEvents();
    /** 播放器消息 (259..274) 和缓存完成消息 (266) */
    PlayerMessageHandler uiHandler;

    private String playUrl;
    private LocalHttpServer proxyServer;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    /** 在线视频的地址 */
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    protected void initPlayerViews() {
        uiHandler = new PlayerMessageHandler(this, this);
        playUrl = getIntent().getStringExtra("extra_video_URL");
        mediaPath = playUrl;
        playItem = new PlayItem(playUrl, 2);
        // 边播边缓存, 缓存完成后通知界面
        proxyServer = new LocalHttpServer(playUrl, new NetworkPlayerListener(this));
        playerLib = PlayerFactory.createPlayer(surfaceView, this, 1);
        playerLib.reload();
        playerLib.setSilent(false);
    }

    @Override
    protected void createPlayer() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mediaCtrlLineLayouter = (MediaCtrlLineLayouter) findViewById(R.id.preview_mediactrl_lineLayout);
        mediaCtrlLineLayouter.removeAllViews();
        mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.network_media_controller, null));
        mediaCtrl = new NetworkMediaController(this, playerLib, mediaCtrlLineLayouter);
        mediaCtrl.bindRootView();
        mediaCtrl.setTitle(playUrl);
        mediaCtrlLineLayouter.setMediaCtrl(mediaCtrl);
    }

    private void stopProxy() {
        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventHandler.getInstance().addHandler(uiHandler);
        if (mediaCtrl != null && proxyServer != null) {
            // 从本地缓存代理播放, 代理一边下载一边供给播放器
            mediaCtrl.playFile("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + proxyServer.getPort() + "/" + FileUtils.getFileName(playUrl), 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventHandler.getInstance().removeHandler(uiHandler);
        if (playerLib != null && playerLib.isPlaying()) {
            playerLib.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            uiHandler.cancelPending();
        }
        stopProxy();
        super.onDestroy();
    }
}
