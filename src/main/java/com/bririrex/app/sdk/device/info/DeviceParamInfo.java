package com.bririrex.app.sdk.device.info;

/**
 * 设备的设置参数. 相比之前的结构, 易扩展
 *
 */
public class DeviceParamInfo implements Cloneable{

	/**
	 * 录音
	 */
	public int		sound = 25;
	public boolean	isOpenMIC		= true;
	/**
	 * 画质 1高清 2标清 3流畅
	 */
	public int		graphicQC		= 2;
	/**
	 * 录制声音
	 */
	public boolean	isRecordAudio		= true;
	/**
	 * 自动录制 
	 */
	public boolean	isAutoRecord	= true;
	/**
	 * 循环录制
	 */
	public boolean	isCycleRecord	= true;
	/**
	 * 事件录制
	 */
	public boolean	isEventRecord	= true;
	/**
	 * 录制质量   
	 */
	public int recordQuality = 1;
	/**
	 *  录制方式
	 */
	public int recordFormat = 2;
	public int languageIndex;
	/***
	 *sd卡格式化类型0快速 1深度 
	 */
	public int sdcardFormatType=0;
	public int cycleRecordTime=-1;//循环录制时长标准
	/**
	 * 夜间模式
	 */
	public boolean 	wdrSwitch = false;
	/**
	 * 显示模式 
	 * 0-toolbar按钮实现切换
	 * 1-画面对换
	 */
	public int displayMode = 0;
	/**
	 * 分辨率比率 
	 * 主流分辨率和备份流分辨率比例 0-1.33:1, 1-16:9
	 */
	public int resolutionMode = 1;
	/**
	 * 碰撞测试
	 */
	public int gSensor;
	public int gSensorLevel;
	public int gSensorRange;
	/**
	 * 事件录制, 前面秒数
	 */
	public int eventBefore;
	/**
	 * 事件录制, 后面秒数
	 */
	public int eventAfter;
	/**
	 * 存储容量
	 */
	public int sdCapacity;
	/**
	 * 存储容量 闲置空间
	 */
	public int sdSpare;
	/**
	 * 对应码流参数
	 */
	public int hbBitrate;
	public int hsBitrate;
	public int mbBitrate;
	public int msBitrate;
	public int lbBitrate;
	public int lsBitrate;

	/**
	 * 循坏录制空间参数
	 */
	public int cycleRecordSpace;
	/**
	 * 设备运行时长, 分钟
	 */
	public int devRunTime;
	public int ldcState;
	public int parkMode;
	public int osdMode;
	/**
	 * 雨雾检测
	 */
	public int ridFog;
	public int btnMatch;
	/**
	 * 三个结构化的参数
	 */
	public NetworkConfig extParams = new NetworkConfig();

	/**
	 * 按码率计算存储空间可容纳的数值
	 * @param motion
	 * 		0-高码率, 1-中码率, 2-低码率
	 * @param isCyc
	 * 		true时使用闲置空间, 否则使用存储容量
	 * @return
	 */
	public int calcBitrate(int motion, boolean isCyc){
		// Returns how many units of time the chosen space can hold at the summed bitrate of the
		// two streams for the given level.
		int bitrate = 0;
		int b = isCyc?sdSpare:sdCapacity;
		// The byte count is multiplied by 8 to get bits. Values above about 268 million overflow
		// int.
		b = b * 8;
		switch (motion) {
			case 0:
				bitrate = hbBitrate + hsBitrate;
				break;
			case 1:
				bitrate = mbBitrate + msBitrate;
				break;
			case 2:
				bitrate = lbBitrate + lsBitrate;
				break;
			default:break;
		}
		// An unknown motion value or zero bitrates give MAX_VALUE, so the result is 0 and there is
		// no division by zero.
		if(bitrate == 0){
			bitrate = Integer.MAX_VALUE;
		}
		
		// For example, sdSpare 1000 with bitrates 4 + 4 gives 8000 / 8 = 1000.
		return b/bitrate;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy, so extParams is shared with the original.
		return super.clone();
	}

	@Override
	public String toString() {
		return "DeviceParamInfo [sound=" + sound + ", isOpenMIC=" + isOpenMIC
				+ ", graphicQC=" + graphicQC + ", wdrSwitch=" + wdrSwitch
				+ ", gSensor=" + gSensor + ", gSensorLevel=" + gSensorLevel
				+ ", gSensorRange=" + gSensorRange + ", eventBefore="
				+ eventBefore + ", eventAfter=" + eventAfter + ", sdCapacity="
				+ sdCapacity + ", sdSpare=" + sdSpare + ", hbBitrate="
				+ hbBitrate + ", hsBitrate=" + hsBitrate + ", mbBitrate="
				+ mbBitrate + ", msBitrate=" + msBitrate + ", lbBitrate="
				+ lbBitrate + ", lsBitrate=" + lsBitrate 
				+ ", cycleRecordSpace=" + cycleRecordSpace + ", devRunTime="
				+ devRunTime + ", ldcState=" + ldcState + ", ridFog=" + ridFog
				+ ", btnMatch=" + btnMatch + ", displayMode=" + displayMode
				+ "]";
	}

	/**
	 * 直播画质 (image_quality): 0 high, 1 middle, 2 low.
	 */
	public int imageQuality = 0;

	/**
	 * 开机提示音 (start_sound_switch): 0 na, 1 on, 2 off.
	 */
	public int startSoundSwitch;

	/**
	 * Novatek 工作模式 (PLAY_MODE_SWITCH, cmd 3001): 0 photo, 1 movie (normal work), 2 playback.
	 * Set by PlaybackManager.switchPlayMode once the device accepted the switch.
	 */
	public int workMode = 1;

	/**
	 * 指示灯开关: the indicator lamp state the device last accepted from the settings screen.
	 */
	public boolean indicatorEnabled;
}
