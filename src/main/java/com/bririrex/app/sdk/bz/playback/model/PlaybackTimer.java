/*
 * Tracks elapsed milliseconds from a start timestamp: start resets to zero, resumeFrom backdates
 * the start so counting continues from the given seconds (5 gives now minus 5000), and stop stores
 * the elapsed time; each call broadcasts message 264449 with the running flag.
 */
package com.bririrex.app.sdk.bz.playback.model;

import com.bririrex.app.sdk.SdkManager;

/**
 * 回放计时器
 */
public class PlaybackTimer {
    //毫秒数
    public long elapsed = 0;
    public long startTimestamp = 0;
    public boolean running = false;

    public void stop() {
        running = false;
        elapsed = System.currentTimeMillis() - startTimestamp;
        //264449：计时状态变化消息
        SdkManager.getInstance().dataManager.dispatchMessage(264449, running);
    }

    /**
     * 从指定时间继续开始
     */
    public void resumeFrom(long second) {
        running = true;
        elapsed = second * 1000;//毫秒
        startTimestamp = System.currentTimeMillis() - elapsed;
        SdkManager.getInstance().dataManager.dispatchMessage(264449, running);
    }

    public void start() {
        running = true;
        elapsed = 0;
        startTimestamp = System.currentTimeMillis();
        SdkManager.getInstance().dataManager.dispatchMessage(264449, running);
    }
}
