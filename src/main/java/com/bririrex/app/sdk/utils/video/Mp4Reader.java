package com.bririrex.app.sdk.utils.video;

/**
 * MP4 information read by the native library (vvediojni), which VideoLib loads first.
 */
public class Mp4Reader {

    /** 视频时长(毫秒) */
    public native long getDuration(String inputFilePath);

    /** 是否包含音轨 */
    public native boolean hasAudioTrack(String inputFilePath);
}
