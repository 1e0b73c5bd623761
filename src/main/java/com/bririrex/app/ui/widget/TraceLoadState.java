/*
 * Flags shared between a VTrackView and its TraceLoadThread during loading.
 */
package com.bririrex.app.ui.widget;

class TraceLoadState {
    /**
     * 忙碌状态
     */
    boolean busy = false;
    /**
     * 加载线程结束5秒后置为false
     */
    boolean valid = true;
    /**
     * 是否有等待的绘制线程，true表示有，false表示没有
     */
    boolean pending = true;
}
