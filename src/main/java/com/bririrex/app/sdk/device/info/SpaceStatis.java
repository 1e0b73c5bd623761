/*
 * Stores a device's storage capacity and usage figures and turns a list of playback records into
 * slices for a storage chart. buildSegments first recomputes sumSizes, and calcSizeShare divides
 * by it, so shares are only meaningful during or after that call. An empty list yields at most the
 * single usable-space slice.
 */
package com.bririrex.app.sdk.device.info;

import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间统计值
 *
 */
public class SpaceStatis {
	//所有停车录制和驾驶录制文件总大小
	public long totalCapacity = 0;
	//总可录制剩余容量
	public long freeSpace = 0;
	//文件个数
	public long fileCount = 0;
	
	public long usedSpace = 0;
	//录像文件的已用空间
	public long videoSize = 0;
	//事件文件的已用空间
	public long eventSize = 0;
	//循环文件的已用空间
	public long loopSize = 0;
	//锁定文件的已用空间
	public long lockSize = 0;
	//定时录制文件的已用空间
	public long otherSize = 0;
	//sd卡预留的空间
	public long reservedSize = 0;
	/**
	 * 录像存储方式, 循环录制或覆盖
	 */
	public boolean isSupportLoop = true;
	/**
	 * SD格式化状态
	 */
	public boolean isFormatting = false;
	/**
	 * 是否锁卡
	 */
	public boolean isLocked = false;
	/**
	 * Sum of every record's duration. Each buildSegments call rewrites it.
	 */
	public long sumSizes = 0;
	private long calcSizeShare(long size){
		// Splits totalCapacity minus usable space in proportion to size over sumSizes. For
		// example, total 1000, usable 200 and size 30 of 120 give 800 × 0.25 = 200.
		return (long)((totalCapacity - getUsableSpace()) * ((float)size / (float)sumSizes));
	}
	/**
	 * <b>功能描述：</b>已用空间减去500MB后的值, 不小于0 <br><br>
	 * 	<b>@return
	 */
	public long getUsableSpace(){
		// 500 MB is 524,288,000 bytes. This int product stays below Integer.MAX_VALUE before it is
		// widened to long.
		long tmp = usedSpace - 500 * 1024 * 1024;
		if(tmp <= 0){
			tmp = 0;
		}
		
		return tmp;
	}
	
	/**
	 * <b>功能描述：</b>构建前端使用的存储空间列表 <br><br>
	 * 	<b>@param list
	 * 	<b>@return
	 */
	public List<SpaceSlice> buildSegments(List<PlaybackFileInfo> list){
		sumSizes = 0;
		for(PlaybackFileInfo model:list){
			sumSizes = sumSizes + model.duration;
		}
		List<SpaceSlice> ret = new ArrayList<>();
		
		// With more than five records, the four newest (taken from the end of the list) get their
		// own slices and the rest merge into one. For seven records, indices 6 to 3 are single and
		// 0 to 2 are merged, so every record is counted once.
		if(list.size() > 5){
			for(int i = list.size() - 1; i > list.size() - 5; i--){
				PlaybackFileInfo model = list.get(i);
				SpaceSlice slice = new SpaceSlice();
				slice.sizeBytes = calcSizeShare(model.duration);
				slice.recordCount = model.startTime;
				// A start time of 0 is raised to 1, so only the trailing usable-space slice keeps
				// recordCount 0.
				if(slice.recordCount == 0){
					slice.recordCount = 1;
				}
				ret.add(slice);
			}
			
			SpaceSlice slice = new SpaceSlice();
			long tmp = 0;
			for(int i = 0; i < list.size() - 5 + 1; i++){
				tmp += list.get(i).duration;
			}
			slice.sizeBytes = calcSizeShare(tmp);
			// The merged slice takes the first record's start time without raising 0 to 1.
			slice.recordCount = list.get(0).startTime;
			slice.isMerged = true;
			ret.add(slice);
		}else{
			for(int i = list.size() - 1; i >= 0; i--){
				PlaybackFileInfo model = list.get(i);
				SpaceSlice slice = new SpaceSlice();
				slice.sizeBytes = calcSizeShare(model.duration);
				slice.recordCount = model.startTime;
				if(slice.recordCount == 0){
					slice.recordCount = 1;
				}
				ret.add(slice);
			}
		}

		// Appended last, only when usedSpace exceeds 500 MB.
		if(getUsableSpace() > 0){
			SpaceSlice slice = new SpaceSlice();
			slice.sizeBytes = getUsableSpace();
			slice.recordCount = 0;
			ret.add(slice);
		}
		
		return ret;
	}
	
	/**
	 * <b>功能描述：</b>剩余空间是否过低 <br><br>
	 * 	<b>@return
	 */
	public boolean isLowSpace(){
		// The threshold is about 8.69 MiB of usable space.
		return getUsableSpace() < 9113600L;
	}
	
	
	/**
	 * <b>功能描述：</b>全局文件信息是否有效 <br><br>
	 * 	<b>@return
	 */
	public boolean hasFileData() {
		return totalCapacity > 0;
	}
	
}
