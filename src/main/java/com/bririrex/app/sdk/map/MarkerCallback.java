/*
 * Three callbacks, each receiving the affected marker as a plain Object.
 */
package com.bririrex.app.sdk.map;

/**
 * 覆盖物监听<br/>
 * 增加，更新，删除时触发的回调接口<br/>
 */
public interface MarkerCallback {
    void onAdded(Object marker);
    void onUpdated(Object marker);
    void onRemoved(Object marker);
}
