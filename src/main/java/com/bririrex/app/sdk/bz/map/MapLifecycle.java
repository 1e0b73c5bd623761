package com.bririrex.app.sdk.bz.map;

import com.bririrex.app.sdk.bz.map.exception.MapNotInitedException;

/**
 * 地图生命周期
 *
 */

public interface MapLifecycle {
    /**
     * 获取底层map
     * @return
     * @throws MapNotInitedException
     */
    Object getMap() throws MapNotInitedException;

    /**
     * 在activity的resume方法中回调
     */
    void resume();

    /**
     * 在activity的pause方法中回调
     */
    void pause();

    /**
     * 在activity的destroy方法中回调
     */
    void destroy();
}
