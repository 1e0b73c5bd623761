/*
 * Holds one update package: the model it targets, where to download it, the local copy, resume
 * progress and status. Sorting goes by updateType through compareTo. clearDownloadState resets the
 * resume progress and deletes the local file so a download can start over.
 */
package com.bririrex.app.sdk.updater.model;

import java.io.File;

/**
 * 更新信息
 * 
 */
public class UpdateInfo implements Comparable {
	public int recordId;
	public String model;// 型号
	public String downloadUrl;// 下载链接
	public String localFilePath = "";// 本地文件路径
	public String fileName;// 文件名
	public String version = "";// 版本号
	public String blockId;// 当前下载块
	public String blockDownSize;// 当前块的已经下载大小
	public String md5Code = "";// 文件MD5
	public boolean isDownload;// 是否已下载
	public long fileSize = 0;// 文件大小
	public long descSize = 0;
	public int updateType = -1;// 升级类型
	public String des;// 升级描述
	public long curDownloadSize;// 已下载大小
	public int downErrcode = 0;// 当前下载错误码
	/**
	 * Starts at 4; UpdateDownloadListener sets 3 on error and stops processing a success when the
	 * value is 2.
	 */
	public int downLoadStatus = 4;// 下载状态
	
	public boolean isNeedUpdate = false;// 是否需要升级
	/** 型号版本 **/
	public String modelVersion = "";

	@Override
	public String toString() {
		return "UpdateInfo [id=" + recordId + ", model=" + model + ", downloadUrl=" + downloadUrl + ", localFilePath="
				+ localFilePath + ", fileName=" + fileName + ", version=" + version + ", blockId=" + blockId
				+ ", blockDownSize=" + blockDownSize + ", md5Code=" + md5Code + ", isDownload=" + isDownload
				+ ", fileSize=" + fileSize + ", descSize=" + descSize + ", updateType=" + updateType + ", des=" + des
				+ ", curDownloadSize=" + curDownloadSize + ", downErrcode=" + downErrcode + 
				", downLoadStatus=" + downLoadStatus + ", isNeedUpdate=" + isNeedUpdate  + ", modelVersion=" + modelVersion +
				"]";
	}

	/**
	 * 比较升级类型
	 * @param info
	 */
	public int compareUpdateType(UpdateInfo info) {
		// Ascending by updateType: for example 2 against 1 gives 1, 1 against 2 gives -1, and
		// equal types give 0 whatever the other fields hold.
		if (updateType > info.updateType) {
			return 1;
		} else if (updateType < info.updateType) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * 清空下载状态标记位并删除本地文件
	 */
	public void clearDownloadState() {
		blockId = "";
		blockDownSize = "";
		File file = new File(localFilePath);
		if(file.exists()) {
			file.delete();
		}
		
		// Only progress fields are reset; fileSize, version, md5Code, downloadUrl, downLoadStatus
		// and localFilePath keep their values.
		isDownload = false;
		curDownloadSize = 0;
	}

	@Override
	public int compareTo(Object another) {
		// Raw Comparable: comparing with anything other than an UpdateInfo throws
		// ClassCastException here.
		UpdateInfo info = (UpdateInfo) another;
		return compareUpdateType(info);
	}

}
