package com.bririrex.app.sdk.device.info;

/**
 * 前端存储空间截取
 */
public class SpaceSlice {
	/**
	 * 在本设备占用的空间, 单位字节
	 */
	public long sizeBytes = 0;
	/**
	 * 文件个数
	 */
	public long recordCount = 0;
	/**
	 * 是否合并
	 */
	public boolean isMerged = false;
}
