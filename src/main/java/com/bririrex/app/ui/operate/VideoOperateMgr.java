/*
 * Drives one shared media player for many video views, with one OperateBean per view of a
 * registered activity. The playing bean is tracked only through currentView: startBean sets it and
 * registers the event handler, stopBean clears it and unregisters the handler, and getCurrentBean
 * finds the bean by that view. A network url plays from a cached file named by the url's md5 when
 * that file exists; otherwise it streams through a LocalHttpServer proxy, which is stopped on the
 * next play or stop. An activity must call registerActivity before setCallback or addBean take
 * effect, and unregisterActivity removes its beans and listener.
 */
package com.bririrex.app.ui.operate;

import android.app.Activity;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.decoder.cache.Listener;
import com.bririrex.app.sdk.utils.decoder.cache.LocalHttpServer;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.AudioPlayer;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.WeakHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.videolan.libvlc.EventHandler;

/** 
 * 播放controller
 */
public class VideoOperateMgr  {
    
    private static VideoOperateMgr instance;

    /**
     * Set by startBean and cleared when its activity unregisters; getCurrentBean does not read it.
     */
    private OperateBean currentBean;

    /**
     * Receives libvlc events only between startBean and stopBean, which add and remove it.
     */
    WeakHandler<VideoOperateMgr> eventHandler = new OperateHandler(this, this);
    private LocalHttpServer proxyServer;
    private String currentUrl;
    private VVideoView currentView;
    private VVideoView lastView;
    private Listener proxyCallback = new ProxyCallback(this);
    AbsMediaPlayer player = PlayerFactory.createPlayer(null, VApplication.getContext(), 1);
    private HashSet<OperateBean> beans = new HashSet<OperateBean>();
    /**
     * Per-url local path and visible flag, copied onto beans in setVideoData.
     */
    private HashSet<VideoSource> sources = new HashSet<VideoSource>();
    HashMap<Activity, PlayListener> callbacks = new HashMap<>();
    private HashSet<Activity> activities = new HashSet<Activity>();
    AudioPlayer playerController;

    private VideoOperateMgr() {
        super();
        playerController = AudioPlayer.getInstance();
    }
    
    /**
     * 获取唯一实例
     */
    public static VideoOperateMgr getInstance() {
        if (instance == null) {
            synchronized (VideoOperateMgr.class) {
                instance = new VideoOperateMgr();
            }
        }
        return instance;
    }

    /**
     * Copies the view's current width and height to the player as its surface size; this runs on
     * the video output event.
     */
    void applyVideoSize(OperateBean currentBean) {
        player.aspectMode = 1;
        player.surfaceWidth = currentBean.videoView.getWidth();
        player.surfaceHeight = currentBean.videoView.getHeight();
    }

    // Plays a cached copy if one exists, otherwise streams through a local proxy server
    private void playUrl(String url) {
        // Only one proxy is kept, so any earlier one is stopped before a new source is chosen.
        if(proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
        // The cache file name is the md5 of the url inside GlobalConfig.cacheDir, so the same url
        // always maps to the same file.
        String path = GlobalConfig.cacheDir + StringUtils.md5(url);
        File file = new File(path);
        if(file.exists()) {
            player.play(VideoItem.toFileUrl(file.getAbsolutePath()), 2);
        } else {
            proxyServer = new LocalHttpServer(url, proxyCallback);
            // The proxy url places the original url after the loopback host and the server's port,
            // so the server gets the full source in the request path.
            String proxyUrl = String.format("http://127.0.0.1:%s/%s", proxyServer.getPort(), url);
            player.play(proxyUrl, 2);
        }
    }

    public VideoSource findSource(String url) {
        // Null or empty urls never match; otherwise a linear scan returns the first source with an
        // equal url.
        if(url == null || url.isEmpty()) {
            return null;
        }
        for(VideoSource source : sources) {
            if(source.url.equals(url)) {
                return source;
            }
        }
        return null;
    }

    public void onActivityResume(Activity activity) {
    }

    public void setCallback(Activity activity, final PlayListener listener) {
        // Calls for activities that are not registered are ignored.
        if(activities.contains(activity)) {
            callbacks.put(activity, listener);
        }
    }

    public void addBean(Activity activity, VVideoView view) {
        if(activities.contains(activity)) {
            OperateBean bean = new OperateBean(this, activity, view);
            beans.add(bean);
        }
    }

    void pauseBean(final OperateBean bean) {
        // Only the bean whose view is current can be paused; currentView is kept, so a later
        // startBean for the same bean takes the resume branch.
        if(bean == null
                || currentView == null
                || !currentView.equals(bean.videoView)) {
            return;
        }

        if(player.isPlaying()) {
            player.pause();
        }
        bean.onReady();
        playerController.pause();
    }

    public void setVideoData(final VVideoView view, String url, long time, String thumb, int width, int height) {
        if(!StringUtils.isEmpty(url) && !StringUtils.isUrl(url) && !url.startsWith("file://")) {
            url = "file://".concat(url);
        }
        OperateBean current = getCurrentBean();
        // Rebinding the playing view stops it first, so old playback does not run on under the new
        // data.
        if(current != null && current.videoView.equals(view)) {
            stopBean(current);
        }

        for(OperateBean bean : beans) {
            if(view.equals(bean.videoView)) {
                bean.bind(url, time, thumb, width, height);
                VideoSource source = findSource(url);
                if(source != null) {
                    bean.localPath = source.localPath;
                    // Assigned directly, so the player's looping flag is not updated until
                    // applyReady runs.
                    bean.ready = source.visible;
                }
                break;
            }
        }
    }

    /**
     * 播放控制
     */
    public void togglePlay(VVideoView view, boolean isComplete) {
        OperateBean current = getCurrentBean();
        if(current != null) {
            if(view == null) {
                // A null view targets the current bean, and a view that does not match does
                // nothing; isComplete true pauses and false stops.
                if(isComplete) {
                    pauseBean(current);
                } else {
                    stopBean(current);
                }
            } else if(view.equals(current.videoView)) {
                if(isComplete) {
                    pauseBean(current);
                } else {
                    stopBean(current);
                }
            }
        }
    }

    
    /**
     * @param url 路径
     * @param localPath 本地路径
     */
    public void putSource(String url, String localPath, boolean visible, boolean removeCache) {
        if(url == null || url.isEmpty()) {
            return;
        }
        VideoSource source;
        for(Iterator<VideoSource> it = sources.iterator(); it.hasNext(); ) {
            source = it.next();
            // For an existing url only the path and visible flag are replaced; cacheOnly keeps the
            // value from the first put.
            if(source.url.equals(url)) {
                source.localPath = localPath;
                source.visible = visible;
                return;
            }
        }
        sources.add(new VideoSource(this, url, localPath, visible, removeCache));
    }

    public void loadSource(String path, boolean visible) {
        // Plays the path on AudioPlayer.
        playerController.play(path, true);
    }

    boolean startBean(OperateBean bean, long startMs) {
        
        // Returns false without changing state when the bean has no url, and also when any step
        // below throws.
        if (StringUtils.isEmpty(bean.url))
            return false;
        // 绑定视频数据控件
        boolean toPlay = false;
        try {
            OperateBean current = getCurrentBean();
            currentBean = bean;
            // Resuming the current bean restarts the player. Otherwise the previous bean is
            // stopped, which is a no-op when it is null, and the surface and currentView switch to
            // this bean.
            if(current == bean) {
                EventHandler.getInstance().addHandler(eventHandler);
                bean.videoView.setSurfaceViewEnable(true);
                player.start();
            } else {
                stopBean(current);

                // The handler is added after stopBean has removed it, so events keep flowing for
                // the new bean.
                EventHandler.getInstance().addHandler(eventHandler);
                bean.videoView.setSurfaceViewEnable(true);
                currentUrl = bean.url;
                currentView = bean.videoView;
                lastView = currentView;
                player.switchSurfaceView(bean.videoView.surfaceView);
                player.setSilent(false);
            }

            // Network urls go through playUrl and ignore startMs; other paths play directly and
            // seek when startMs is 0 or more.
            if(StringUtils.isUrl(bean.url)) {
                playUrl(bean.url);
            } else {
                player.play(bean.url, 2);
                if(startMs >= 0)
                    player.seekTo(startMs);
            }
            toPlay = true;
        } catch (Exception e) {
            Logger.error("VideoOperateMgr", e);
        }
        return toPlay;
    }

    /**
     * Starts this view's bean at time with its end at stopTime; returns true once a bean is found,
     * even if startBean fails.
     */
    public boolean setBeanUrl(VVideoView view, String url, long time, long stopTime) {
        if(StringUtils.isEmpty(url)) return false;
        if(!StringUtils.isUrl(url) && !url.startsWith("file://")) {
            url = "file://".concat(url);
        }

        for(OperateBean bean : beans) {
            if(view.equals(bean.videoView)) {
                bean.url = url;
                bean.stopPosition = stopTime;
                startBean(bean, time);
                return true;
            }
        }
        return false;
    }

    public OperateBean getCurrentBean() {
        // Null after stopBean clears currentView, even though the bean stays in beans.
        if(currentView == null)
            return null;

        for(OperateBean bean : beans) {
            if(currentView.equals(bean.videoView)) {
                return bean;
            }
        }
        return null;
    }

    public void onActivityPause(Activity activity) {
        OperateBean current = getCurrentBean();
        // Stops the current bean if it belongs to the pausing activity, then resets every bean of
        // that activity to its loading cover.
        if(current != null
                && current.activity == activity) {
            stopBean(getCurrentBean());
        }

        for(OperateBean bean : beans) {
            if(activity == bean.activity) {
                bean.refresh();
            }
        }
    }

    void applyReady(OperateBean bean) {
        if(bean != null) {
            player.setLooping(bean.getReady());
        }
    }

    public void registerActivity(Activity value) {
        activities.add(value);
    }

    void stopBean(OperateBean bean) {
        if(bean == null
                || currentView == null
                || !currentView.equals(bean.videoView)) {
            return;
        }
        
        // Clearing currentView and removing the handler first means later player events find no
        // current bean.
        currentView = null;
        EventHandler.getInstance().removeHandler(eventHandler);
        if(player.isPlaying()) {
            player.stop();
        }
        bean.refresh();
        playerController.pause();
        if(proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
    }

    public void unregisterActivity(Activity value) {
        activities.remove(value);
        // Beans are collected and removed after the loop, because removing from the HashSet while
        // iterating it would throw ConcurrentModificationException.
        List<OperateBean> removes = new ArrayList<OperateBean>();
        for(OperateBean bean : beans) {
            if(bean.activity ==  value) {
                // stopBean acts only on the playing bean; the other beans are only removed.
                stopBean(bean);
                removes.add(bean);
            }
        }
        if(currentBean != null
                && currentBean.activity == value){
            currentBean = null;
        }
        callbacks.remove(value);
        beans.removeAll(removes);
    }
}
