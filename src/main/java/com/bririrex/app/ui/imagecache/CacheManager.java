/*
 * Manages two disk caches under GlobalConfig.tmpDir. Track files are downloaded by URL into track/
 * and kept to the 100 most recently used through a list built from file times on first use. Lists
 * of serializable objects are written to cache/ with ObjectOutputStream and read back until the
 * stream ends. One shared instance comes from getInstance, and its constructor creates both
 * folders. Deleting stale onroad category files is handed to CleanOnroadCategoryTask on the SDK
 * executor.
 */
package com.bririrex.app.ui.imagecache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.Md5Utils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 缓存文件管理类
 */
public class CacheManager {
	private static CacheManager instance;
	public static final String cacheDir = GlobalConfig.tmpDir + "cache/";
	// 缓存最近使用的轨迹文件
	public static final String trackDir =  GlobalConfig.tmpDir + "track/";
	// 缓存的轨迹文件如果最近使用(minCount.默认是100)则不清理
	private LinkedList<String> recentFiles;
	
	public CacheManager() {
		File dirFile = new File(cacheDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		dirFile = new File(trackDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 缓存轨迹文件
	 * @param id 文件id
	 * @param downKey 文件下载地址
	 */
	public String cacheTrackFile(String id, String downKey) {
		if (StringUtils.isEmpty(id) || StringUtils.isEmpty(downKey)) {
			return "";
		}
		// Built lazily on the first call: existing track files are sorted newest first, the first
		// 100 paths become the recency list, and every older file is deleted.
		if (recentFiles == null) {
			recentFiles = new LinkedList<>();
			File trackDirFile = new File(trackDir);
			File[] files = trackDirFile.listFiles();
			if (files != null && files.length > 0) {
				int minCount = 100;
				List<File> fileList = Arrays.asList(files);
				Collections.sort(fileList,new FileTimeComparator());
				for (File file : fileList) {
					if (recentFiles.size() < minCount) {
						recentFiles.addLast(file.getAbsolutePath());
					}else {
						file.delete();
					}
				}
			}
		}
		// There is one file per id and URL pair: the MD5 of id, an underscore, then the encoded
		// downKey, so a new URL for the same id gives a new file.
		String filePath = trackDir + Md5Utils.stringMd5(id) + "_" + FileUtils.encodeFileName(downKey);
		String result = filePath;
		// On a hit the file is reused without downloading and moved to the front, so the front
		// always holds the most recently used path.
		if (recentFiles.contains(filePath)) {
			recentFiles.remove(filePath);
			recentFiles.addFirst(filePath);
		}else {
			try {
				final DownloadResult downloadResult = new DownloadResult(this);
				File destFile = new File(filePath);
				HttpDownloader downloader = new HttpDownloader();
				downloader.download(downKey, destFile, new DownloadCompleteListener(downloadResult));
				// success is read as soon as download returns, so it counts only if onSuccess has
				// run by then; otherwise, or on IOException, the caller gets an empty string.
				if(downloadResult.success){
						recentFiles.addFirst(filePath);
						int maxCount = 100;
						// At most one file is evicted per download, the last and least recently
						// used; with 100 entries, adding a 101st deletes the oldest file.
						if (recentFiles.size() > maxCount) {
							FileUtils.deleteFile(recentFiles.removeLast());
						}
				}else {
					result = "";
				}
			} catch (IOException e) {
				result = "";
			}
		}
		
		return result;
	}

	/**
	 * 获取对象列表
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> readList(String fileName, Class<T> host) {
		List<T> list = new ArrayList<T>();
		String filePath = cacheDir + fileName;
		File file = new File(filePath);
		// A missing file yields an empty list rather than null.
		if (!file.exists()) {
			return list;
		}
		ObjectInputStream stream = null;
		try {
			stream = new ObjectInputStream(new FileInputStream(filePath));
			T obj = (T) stream.readObject();
			// Objects are read until one is null or readObject throws; reaching the end of the
			// stream raises EOFException, which the empty catch swallows, so every object read so
			// far is returned.
			while (obj != null) {
				list.add(obj);
				obj = (T) stream.readObject();
			}
		} catch (Exception e) {
		} finally {
			IoUtils.close(stream);
		}
		return list;
	}

	/**
	 * 清空cache
	 */
	public void clearList(String fileName) {
		// Writing an empty list leaves a file holding only the stream header, which readList turns
		// back into an empty list.
		List<Object> list = new ArrayList<Object>();
		saveList(fileName, list);
	}

	public void saveList(String fileName, List<?> list) {
		saveListUpTo(fileName, list, list.size());
	}

	public void saveListUpTo(String fileName, List<?> list, int size) {
		String filePath = cacheDir + fileName;
		File cacheFile = new File(filePath);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
		ObjectOutputStream stream = null;
		try {
			stream = new ObjectOutputStream(new FileOutputStream(filePath));
			// Writes the first min(size, list.size()) items in order; for 5 items and size 3 only
			// items 0 to 2 are stored. A failure is only logged, and the file may then hold part
			// of the list.
			for (int j = 0; (j < list.size() && j < size); j++) {
				stream.writeObject(list.get(j));
			}
		} catch (IOException e) {
			Logger.error(fileName, e);
		} finally {
			IoUtils.close(stream);
		}
	}

	/**
	 * 删除分类不在列表中的路况分类缓存文件
	 * 
	 * @param caches
	 *            需要保留的分类
	 */
	public void cleanOnroadCategories(List<Integer> caches) {
		SdkManager.getInstance().executor.submit(new CleanOnroadCategoryTask(this, "clean_onroad_categorys_thread", caches));
	}
}
