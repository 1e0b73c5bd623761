/*
 * Keeps a list of playback thumbnail images and the per-device folders they are stored in. Folder
 * names are GMT yyyyMMddHHmmss stamps of group start and split times given in seconds.
 * ThumbDownloadThread downloads them as tar packages, and loadFolders or updateThumbs scan them
 * into thumbInfos under lock. notifyListeners sorts the list and passes it to each listener. While
 * the public updating flag is true, removeGroup calls without force are queued, and updateThumbs
 * clears the flag and replays them.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 行车视频缩略图管理器
 *
 *
 */
@SuppressLint("SimpleDateFormat")
public class ThumbManager{
	/**根目录，*/
	public static String                 rootPath     = GlobalConfig.pbDir + "temp";
	/**
	 * Passed to FileUtils.clearDir as the white list.
	 */
	private static final String[] noMediaNames = {".nomedia"};
	/**
	 * Shared by reference with listeners and background threads; read and change it under lock. It
	 * is only sorted when notifyListeners runs.
	 */
	public List<ThumbInfo>               thumbInfos   = new LinkedList<ThumbInfo>();
	private ArrayList<ThumbListener>     listeners = new ArrayList<ThumbListener>();
	/**上锁：1更新队列 2通知前台*/
	public Object                        lock         = new Object();
	/**
	 * While this is true, removeGroup without force only queues the group; updateThumbs resets it.
	 */
	public boolean                       updating     = false;
	private List<PlaybackFileInfo>       pendingGroups = new LinkedList<PlaybackFileInfo>();
	private List<PlaybackFileInfo>       deferredGroups = new LinkedList<PlaybackFileInfo>();
	/**
	 * True from startDownloadThread until the download loop runs out of keys or sees idle; it
	 * stops a second thread from being started.
	 */
	boolean                     downloadRunning = false;
	/**
	 * While true, the download loop exits and the listener cancels the current transfer.
	 */
	boolean                     idle            = true;
	/**
	 * Play time used as the centre of the download search; Long.MAX_VALUE means none, so the
	 * search starts from the newest group.
	 */
	private long                latestTime      = Long.MAX_VALUE;
	private Comparator<ThumbInfo> comparator           = new ThumbTimeComparator(this);

	@SuppressLint("SimpleDateFormat")
	private long parseTime(String timeStr){
		SimpleDateFormat sdf;
		long time = -1;
		try{
			sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			Date date = sdf.parse(FileUtils.stripExtension(timeStr));
			time = date.getTime();
		}catch(Exception e){
		}
		return time;
	}

	/**
	 * Takes seconds: the value is multiplied by 1000 before formatting. The result is both a
	 * folder name and, with .tar added, a download key.
	 */
	public static String formatTime(long time){
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return sdf.format(new Date(time * 1000));
	}

	/**
	 * Returns the tar key nearest to playTime, which uses the same unit as group start and end
	 * times. It starts from the group containing playTime, or the last group if none contains it
	 * or no time is set. Then it widens outward one group at a time. Returns null when every
	 * folder exists or is excluded, or on any error.
	 */
	String findUndownloadedName(long playTime, Set<String> excludes){
		String filePath = null;

		List<PlaybackFileInfo> playbackFileList = SdkManager.getInstance().pushManager.playbackFiles;
		if(playbackFileList == null || playbackFileList.isEmpty()){
			return null;
		}

		try{
			int size = playbackFileList.size();
			int index = size - 1;
			PlaybackFileInfo group = playbackFileList.get(size - 1);
			if(playTime != Long.MAX_VALUE){
				for(int i = 0; i < size; i++){
					group = playbackFileList.get(i);
					if(playTime >= group.startTime && playTime <= group.endTime){
						index = i;
						break;
					}else{
						index = i;
					}
				}
			}
			filePath = findUndownloadedInGroup(group, playTime, excludes);
			if(filePath != null){
				return filePath;
			}
			int i=0;
			// At i = 0 both sides check the starting group again, this time from its end and its
			// start rather than from playTime.
			for(;index - i > -1 || index + i < size;i++){
				String prevPath = null;
				String nextPath = null;
				if(index - i > -1){
					PlaybackFileInfo prev = playbackFileList.get(index - i);
					prevPath = findUndownloadedInGroup(prev, prev.endTime, excludes);
				}
				if(index + i < size){
					PlaybackFileInfo next = playbackFileList.get(index + i);
					nextPath = findUndownloadedInGroup(next, next.startTime, excludes);
				}
				if(prevPath == null && nextPath == null){
					continue;
				}else if(prevPath != null){
					if(nextPath == null){
						return prevPath;
					}
					String timeStr = formatTime(playTime != Long.MAX_VALUE ? playTime : playbackFileList.get(size - 1).endTime);
					// String compareTo gives the difference at the first differing character, so
					// this is a rough closeness test on the digit strings; a tie goes to the
					// earlier key.
					if(timeStr.compareTo(prevPath) <= nextPath.compareTo(timeStr)){
						return prevPath;
					}else{
						return nextPath;
					}
				}else{
					return nextPath;
				}
			}
		}catch(Exception e){
			Logger.debug("PlaybackMgr", "getNoDownThumbPackeNameByPlayTime()", e);
		}
		return filePath;
	}

	/**
	 * Without split times a group is one folder named after its startTime. Otherwise index becomes
	 * the first split later than time, or the last split. Example: splits 100, 200, 300 with time
	 * 150 check 200, then 100, then 300. The startTime folder is tried last.
	 */
	private String findUndownloadedInGroup(PlaybackFileInfo group, long time, Set<String> excludes){
		if(group.splitTimes == null || group.splitTimes.isEmpty() ){
			File tmp = new File(rootPath + formatTime(group.startTime));
			if(!tmp.exists()){
				String url = tmp.getName() + ".tar";
				if(!excludes.contains(url)){
					return url;
				}
			}
			return null;
		}
		
		int index = 0;
		int size = group.splitTimes.size();
		long lastSplit = group.splitTimes.get(size - 1);
		for(int i = 0; i < size; i++){
			if(time >= group.splitTimes.get(i)){
				index = i;
			}else{
				index = i;
				break;
			}
		}
		int i=0;
		for(;index - i > -1 || index + i < size;i++){
			String url = null;
			if(index - i > -1){
				File f = new File(rootPath + formatTime(group.splitTimes.get(index - i)));
				if(!f.exists()){
					url = f.getName() + ".tar";
					if(!excludes.contains(url)){
						return url;
					}
				}
			}
			if(index + i < size){
				File lastF = new File(rootPath + formatTime(group.splitTimes.get(index + i)));
				if(!lastF.exists()){
					url = lastF.getName() + ".tar";
					if(!excludes.contains(url)){
						return url;
					}
				}
			}
		}
		File tmp = new File(rootPath + formatTime(group.startTime));
		if(!tmp.exists()){
			String url = tmp.getName() + ".tar";
			if(!excludes.contains(url)){
				return url;
			}
		}
		return null;
	}

	/**
	 * Callers all pass thumbInfos, so it is sorted in place and listeners get the live shared
	 * list. Listeners run while lock is held.
	 */
	void notifyListeners(List<ThumbInfo> thumbs){
		synchronized (lock){
			// 根据时间排序
			Collections.sort(thumbs, comparator);
			Logger.info("PlaybackMgr", "notify updateThumb ,size:" + thumbs.size());
			synchronized (listeners){
				for(ThumbListener thumbListener : listeners){
					thumbListener.onThumbsUpdated(thumbs);
				}
			}

		}
	}

	/**
	 * Sets idle, which stops a running download thread at its next check.
	 */
	public void resume(){
		idle = true;
	}

	/**
	 * 开启线程下载并且加载行车视频的缩略图 不会重复开启
	 *
	 */
	public void startDownloadThread(Device device){
		// Does nothing for a null or disconnected device, when capacity.isAudioOn is false, or
		// while downloadRunning is set.
		if(device == null || !device.isConnected || !device.capacity.isAudioOn || downloadRunning){
			return;
		}
		idle = false;
		downloadRunning = true;
		new ThumbDownloadThread(this, "download_thumb_thread", device).start();
	}


	/**
	 * Rebuilds thumbInfos from the folders named by the server list's start and split times that
	 * already exist on disk.
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateThumbs(Device cameraInfo, List<PlaybackFileInfo> serverFiles){
		updateRootPath(cameraInfo);
		long bg = System.currentTimeMillis();
		synchronized (lock){
			thumbInfos.clear();
			/** 服务器文件对应的文件夹列表 */
			List<String> serverFolders = new ArrayList<String>();
			for(PlaybackFileInfo serverFile : serverFiles){
				serverFolders.add(formatTime(serverFile.startTime));
				if(serverFile.splitTimes!=null) {
					for (Long split : serverFile.splitTimes) {
						serverFolders.add(formatTime(split));
					}
				}
			}
			Collections.sort(serverFolders);
			int count = 0;
			try{
				File rootFile;
				/** 最新的文件夹在最前面 （文件夹按名字排序） */
				for(int i = serverFolders.size()-1;i>=0;i--){
					// Goes newest first, because names sort like times, and notifies after every
					// 51 folders so listeners see recent thumbnails early.
					String folderName = serverFolders.get(i);
					rootFile = new File(rootPath + folderName);
					if(!rootFile.exists() ){
						continue;
					}
					if(!rootFile.isDirectory()){
						continue;
					}
					File[] files = rootFile.listFiles();
					for(File file : files){
						if(!file.isFile()){
							continue;
						}
						long time = parseTime(file.getName());
						if(-1 != time){
							thumbInfos.add(new ThumbInfo(file.getCanonicalPath(), time));
						}
					}
					count++;
					if(count > 50){
						count = 0;
						notifyListeners(thumbInfos);
					}
				}
				// If no folder existed, thumbInfos stays cleared and no notification is sent.
				if(count>0){
					notifyListeners(thumbInfos);
					count = 0;
				}
				
				// The server folder names, sorted ascending, are the names the deletion thread
				// keeps.
				new ThumbDeleteThread(this, "delete_old_thumb_folder_thread", cameraInfo, serverFolders).start();
			}catch(Exception e){
				Logger.error("PlaybackMgr", e);
			}finally{
				// updating is cleared even after an error, so deferred removals still run.
				updating = false;
			}
		}
		// Called outside lock; it replays removeGroup calls that were queued while updating was
		// true.
		processDeferredGroups();
		long cost = System.currentTimeMillis() - bg;
		Logger.info("PlaybackMgr", "update thumb time cost:" + cost);
	}

	/**
	 * Copies and clears the queue first, then replays with force, so no group is queued again.
	 */
	private synchronized void processDeferredGroups(){
		List<PlaybackFileInfo> groups = new ArrayList<PlaybackFileInfo>(deferredGroups);
		deferredGroups.clear();
		for(PlaybackFileInfo group : groups){
			removeGroup(group, true);
		}
	}

	public synchronized void removeGroup(PlaybackFileInfo group, boolean force){
		if(updating && !force){
			deferredGroups.add(group);
		}else{
			// Only the folder named after the group's start time is cleared.
			deleteFolder(group.startTime);
			synchronized (lock){
				Iterator<ThumbInfo> iterator = thumbInfos.iterator();
				while(iterator.hasNext()){
					ThumbInfo thumb = iterator.next();
					// Group times are seconds and thumbnail times milliseconds: a group from 100
					// to 160 removes thumbnails from 100000 to 160000, both ends included.
					if(thumb.time >= group.startTime * 1000 && thumb.time <= group.endTime * 1000){
						iterator.remove();
					}
				}
				notifyListeners(thumbInfos);
			}
		}
	}

	public void removeListener(ThumbListener listener){
		synchronized (listeners){
			if(listeners.contains(listener)){
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Null and duplicate listeners are ignored. With startResponseThread, every listener gets the
	 * current list about 500 ms later.
	 */
	public void addListener(ThumbListener listener, boolean startResponseThread){
		if(listener == null){
			return;
		}
		synchronized (listeners){
			if(!listeners.contains(listener)){
				listeners.add(listener);
			}
		}
		if(startResponseThread){
			new RegisterResponseThread(this, "register_responese_thread").start();
		}
	}

	public void loadFolders(List<String> folders){
		synchronized (lock){
			for(String folderName : folders){
				File rootFile = new File(rootPath + folderName);
				if(!rootFile.exists() || !rootFile.isDirectory()){
					continue;
				}
				File[] files = rootFile.listFiles();
				try{
					// If listFiles returned null, files.length throws inside the try, so that
					// folder is logged and the rest go on.
					for(int i = 0; i < files.length; i++){
						long time = parseTime(files[i].getName());
						if(-1 != time){
							thumbInfos.add(new ThumbInfo(files[i].getCanonicalPath(), time));
						}
					}
				}catch(Exception e){
					Logger.error("PlaybackMgr", e);
				}
			}
			notifyListeners(thumbInfos);
		}
	}

	public void clearThumbs(boolean deleteLocalFiles){
		synchronized (lock){
			if(deleteLocalFiles){
				// rootPath points at the current device's folder after updateRootPath.
				FileUtils.clearDir(rootPath, noMediaNames);
			}
			thumbInfos.clear();
			notifyListeners(thumbInfos);
		}
	}

	public long getLatestTime(){
		return latestTime;
	}

	/**
	 * Relies on the ascending order notifyListeners leaves. Returns the path of the thumbnail
	 * nearest to time in milliseconds, or null if the list is empty. Example: thumbs at 1000 and
	 * 3000 with time 2000 are equally near, so the one at 1000 wins.
	 */
	public String findThumbPath(long time){
		ThumbInfo prev = null;
		ThumbInfo next = null;
		synchronized (lock){
			if(thumbInfos == null || thumbInfos.isEmpty()){
				return null;
			}
			for(ThumbInfo thumb : thumbInfos){
				if(time <= thumb.time){
					next = thumb;
					break;
				}
				prev = thumb;
			}
		}
		if(next == null){
			return prev.fullPath;
		}
		if(prev == null){
			return next.fullPath;
		}
		if(Math.abs(next.time - time) < Math.abs(prev.time - time)){
			return next.fullPath;
		}else{
			return prev.fullPath;
		}
	}

	/**
	 * Keeps folders only for the given devices; the work runs on a background thread.
	 */
	public void clearInexistentDeviceFolders(List<Device> sessions){
		new ClearDeviceFoldersThread(this, "clear_inexistent_device_folder", sessions).start();
	}

	/**
	 * Returns the index of the nearest thumbnail, with ties going to the earlier one. Returns
	 * Integer.MAX_VALUE when the list is empty or time is past the last thumb. Example: times 1000
	 * and 3000 with time 2500 give index 1.
	 */
	public int findNearestIndex(long time){
		int index = -1;
		ThumbInfo prevThumb = null;
		ThumbInfo nextThumb = null;
		synchronized (lock){
			for(ThumbInfo thumb : thumbInfos){
				index++;
				if(time > thumb.time){
					prevThumb = thumb;
					continue;
				}else{
					nextThumb = thumb;
					break;
				}
			}
			if(nextThumb == null){
				return Integer.MAX_VALUE;
			}
		}
		if(prevThumb == null){
			return index;
		}
		if(Math.abs(nextThumb.time - time) < Math.abs(prevThumb.time - time)){
			return index;
		}else{
			return index - 1;
		}
	}

	public boolean isEmpty(){
		return thumbInfos.isEmpty();
	}

	@SuppressLint("SimpleDateFormat")
	public void deleteFolder(long startTime){
		FileUtils.clearDir(rootPath + formatTime(startTime), noMediaNames);
	}
	
	public void setLatestTime(long latestTime){
		this.latestTime = latestTime;
	}

	/**
	 * Sets the static rootPath, which every instance and ThumbDownloadListener share. The trailing
	 * slash lets callers append folder names directly.
	 */
	public void updateRootPath(Device cameraInfo) {
		if (cameraInfo == null) {
			return; // no device known yet: the root is set when one connects
		}
		rootPath = GlobalConfig.pbDir+ FileUtils.getDeviceDirName(cameraInfo.bssid)+"/";
		FileUtils.createDir(rootPath);
	}

	/**
	 * With no names to keep, every subfolder except .nomedia is cleared. Otherwise only folders
	 * whose names sort before the last kept name can be cleared, so neededNames must be sorted
	 * ascending, as updateThumbs provides.
	 */
	public void deleteOldFolders(Device cameraInfo, List<String> neededNames) {
		Logger.info("PlaybackMgr", "delete old thumb group begin. need exist list: "+ (neededNames==null?"null":(""+neededNames.size())));
		updateRootPath(cameraInfo);
		File cameraDirFile = new File(rootPath);
		File []children = cameraDirFile.listFiles();
		if(children!=null) {
			if(neededNames==null || neededNames.isEmpty()) {
				for (File child : children) {
					if(child.exists() && child.isDirectory() && !".nomedia".equals(child.getName())) {
						FileUtils.clearDir(child.getAbsolutePath(), null);
					}
				}
			}else {
				String latestName = neededNames.get(neededNames.size()-1);
				for (File child : children) {
					String folderName = child.getName();
					if(child.exists() && child.isDirectory() && !".nomedia".equals(folderName) ) {
						// 比保留文件夹名字更小的文件夹才可能被删除
						if (folderName.compareTo(latestName) < 0) {
							if (!neededNames.contains(folderName)) {
								FileUtils.clearDir(child.getAbsolutePath(), noMediaNames);
							}
							// Sleeps 1 ms for each candidate folder, whether it is cleared or
							// kept.
							DateUtils.sleepQuietly(1);
						}
					}
				}
			}
		}
	}
}
