package com.bririrex.app.sdk.device.info;

/**
 *	视频参数
 */
public class VideoParams {

	public String	resolutionRatio;	// 分辨率

	public int		bitRate;			// 码率

	public int		frameRate	= 30;	// 帧率

	/**
	 * Defaults to 1, the main stream, when the device does not report a stream type.
	 */
	public int		curStreamType = 1; // 0是小流,1是主流(兼容之前版本，默认为主流)
	/**
	 * Kept apart from frameRate because main streams may run at a different frame rate.
	 */
	public int curFrameRate	= 30;	// 帧率(这里兼容大流不同帧率问题)
	public int curLiveMode =-1;

	public boolean	isAudioOn	= false;
	public int		sampleRate;			// 音频采样率
	public String	audioType;			// 音频格式 
	/**
	 * 固件版本是否支持 (FeatureChecker.isVersionSupported), set when the base info is read.
	 */
	public boolean	versionSupported = false;

	@Override
	public String toString() {
		return "resolutionRatio:" + resolutionRatio + ",bitRate:" + bitRate + ",frameRate:" + frameRate + 
				",sampleRate:" + sampleRate + ",audioType:" + audioType + 
				"| curStreamType:" + curStreamType + ",curFrameRate:" + curFrameRate + "curLiveMode: " + curLiveMode;
	}
	
}
