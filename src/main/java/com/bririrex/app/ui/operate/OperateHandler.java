package com.bririrex.app.ui.operate;

import android.os.Bundle;
import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * 下面是播放器的事件回调<p>
 */
class OperateHandler extends WeakHandler<VideoOperateMgr> {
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
            case 259:
                Bundle bundle = (Bundle)msg.obj;
                // The cache percentage is read from "cache_value" in the Bundle.
                bean.setCacheProgress(bundle.getInt("cache_value"));
                break;
            case 260:
                bean.pause();
                mgr.applyReady(bean);
                mgr.playerController.play(bean.localPath, true);
                break;
            case 261:
                mgr.pauseBean(bean);
                break;
            case 265:
                mgr.stopBean(bean);
                break;
            case 266:
                mgr.stopBean(bean);
                break;
            case 268:
                // The stop check uses the player's getDuration value as the position.
                if(bean.isAtStop(mgr.player.getDuration())) {
                    mgr.stopBean(bean);
                }
                break;
            case 274:
                // The size is applied before pausing so the surface dimensions are set first.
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
