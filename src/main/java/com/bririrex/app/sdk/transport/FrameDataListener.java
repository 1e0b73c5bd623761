package com.bririrex.app.sdk.transport;

/**
 * 直播或回放数据的接收回调
 */
public interface FrameDataListener {

    public void onFrameData(byte[] dataBuffer, int length);

    public void onReceiveEnd(int returnCode);
}
