package com.bririrex.app.sdk.network;

public interface WifiCallback {

    /**
     * Wifi 连接结果回调<br/>
     *
     * @param result    连接结果<br/>
     */
    void onResult(int result);

    /**
     * While this returns true, a running wait loop aborts with -3.
     */
    boolean isConnecting();

    /**
     * 检查连接状态, 进行回调<br/>
     * @param camera    摄像头连接状态<br/>
     * @param wifi      WIFI 连接状态
     * @return      true 时不再发起连接<br/>
     */
    boolean checkConnection(boolean camera, boolean wifi);
    /**
     * Receives the camera and wifi connection states.
     */
    void    onConnectionResult(boolean camera, boolean wifi);
}
