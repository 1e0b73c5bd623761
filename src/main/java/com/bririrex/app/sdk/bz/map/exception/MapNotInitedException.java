/*
 * Checked exception thrown by checkInited, and so by getMap, while the map view has not been set
 * up.
 */
package com.bririrex.app.sdk.bz.map.exception;

/**
 * 地图未初始化
 *
 */
public class MapNotInitedException extends Exception {
    public MapNotInitedException() {
    }

    public MapNotInitedException(String detailMessage) {
        super(detailMessage);
    }
}
