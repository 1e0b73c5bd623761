/*
 * Routes player events to the bean VideoOperateMgr treats as playing, which is looked up through
 * its current view; events that arrive with no current bean are dropped.
 */
package com.bririrex.app.ui.operate;

import android.os.Bundle;
import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

/**
 * 下面是播放器的事件回调<p>
 */
class OperateHandler extends WeakHandler<VideoOperateMgr> {
    /**
     * The manager the events act on; the constructor's second argument goes to WeakHandler.
     */
    final VideoOperateMgr mgr;

    OperateHandler(VideoOperateMgr mgr, VideoOperateMgr controller) {
        super(controller);
        this.mgr = mgr;
    }

    @Override
    public void handleMessage(Message msg) {
        OperateBean bean = mgr.getCurrentBean();

        if(bean == null) return;

        // event codes posted by the libvlc EventHandler and the proxy listener
        switch (msg.what) {
            // Buffering carries a Bundle whose cache_value is the progress passed to
            // setCacheProgress.
            case EventHandler.MediaPlayerBuffering:
                Bundle bundle = (Bundle)msg.obj;
                bean.setCacheProgress(bundle.getInt("cache_value"));
                break;
            case EventHandler.MediaPlayerPlaying:
                // On playing, the bean shows its paused state, looping follows its ready flag and
                // its local path is played on AudioPlayer.
                bean.pause();
                mgr.applyReady(bean);
                mgr.playerController.play(bean.localPath, true);
                break;
            case EventHandler.MediaPlayerPaused:
                mgr.pauseBean(bean);
                break;
            // End and error both stop the bean, which clears the current view and unregisters this
            // handler.
            case EventHandler.MediaPlayerEndReached:
                mgr.stopBean(bean);
                break;
            case EventHandler.MediaPlayerEncounteredError:
                mgr.stopBean(bean);
                break;
            case EventHandler.MediaPlayerPositionChanged:
                // Stops the bean once isAtStop holds for the value returned by the player's
                // getDuration.
                if(bean.isAtStop(mgr.player.getDuration())) {
                    mgr.stopBean(bean);
                }
                break;
            case EventHandler.MediaPlayerVout:
                // Video output first copies the view's size to the player, then does the same as
                // the playing case.
                mgr.applyVideoSize(bean);
                bean.pause();
                mgr.applyReady(bean);
                mgr.playerController.play(bean.localPath, true);
                break;
            default:
                break;
        }
    }
}
