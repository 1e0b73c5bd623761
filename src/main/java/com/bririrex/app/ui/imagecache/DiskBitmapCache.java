/*
 * Stores bitmaps as compressed files in one folder, one file per key, and tracks them in an
 * access-ordered map from key to path. putBitmap compresses a new key to disk, records its file
 * length and then trims; getBitmap decodes from a recorded path or adopts a file left on disk for
 * the same key. Trimming deletes least recently used files once the count passes 640 or the byte
 * total passes maxSize. Map work in both public methods runs inside a lock on the map.
 */
package com.bririrex.app.ui.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskBitmapCache {
	private final static FilenameFilter cacheFilter = new CacheFileFilter();
	private final Map<String, String> entries;
	private final int maxCount = 640; // max count to store
	private long maxSize = 5 * 1024 * 1024; // max bytes to store
	private int entryCount = 0; // count used to store
	private int totalSize = 0; // bytes used to store
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	// the quality to store the compressed
	private int quality = 70;
	private final int bufferSize = 4096;// 4KB
	private final File cacheDir;

	private DiskBitmapCache(File cacheDir, long maxSize) {
		// Access order (the true flag) keeps the least recently used key first in iteration, which
		// is the one trimToSize evicts.
		entries = Collections
				.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f,
						true));
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
	}

	public static DiskBitmapCache create(Context context, File cacheDir,
			long maxSize) {
		// mkdir creates only the last folder; a folder that is missing, not a folder or not
		// writable makes create return null.
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskBitmapCache(cacheDir, maxSize);
		}
		return null;
	}

	public static File getCacheDir(Context context, String uniqueName) {
		String cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + uniqueName);
	}

	public static String getFilePath(File cacheDir, String key) {
		String filePath = null;
		try {
			// Strips '*' and URL-encodes the key so it forms one file name, prefixed with cache_;
			// the result is null if UTF-8 encoding is unsupported.
			filePath = cacheDir.getAbsolutePath() + File.separator + "cache_"
					+ URLEncoder.encode(key.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return filePath;
	}

	private void trimToSize() {
		int try_max = 4;
		int try_count = 0;
		// Evicts at most four files per call, so a large overshoot shrinks across several puts.
		// Example: with maxSize 5 MB and a total of 6 MB, the oldest files are deleted one by one
		// until the total is at or below 5 MB or four are gone.
		while (try_count < try_max
				&& (entryCount > maxCount || totalSize > maxSize)) {
			Map.Entry<String, String> toEvict = entries.entrySet().iterator()
					.next();
			final File file = new File(toEvict.getValue());
			long len = file.length();
			entries.remove(toEvict.getKey());
			file.delete();
			entryCount = entries.size();
			totalSize -= len;
			try_count++;
		}
	}

	/**
	 * Callers record only keys not yet in the map, so each file's length is added once.
	 */
	private void recordEntry(String fileName, String file) {
		entries.put(fileName, file);
		entryCount = entries.size();
		totalSize += (new File(file)).length();
	}

	private boolean writeBitmap(Bitmap bitmap, String filePath)
			throws IOException {
		OutputStream imagesFileOutputStream = null;
		try {
			imagesFileOutputStream = new BufferedOutputStream(
					new FileOutputStream(filePath), bufferSize);
			return bitmap.compress(compressFormat, quality,
					imagesFileOutputStream);
		} finally {
			if (imagesFileOutputStream != null) {
				imagesFileOutputStream.close();
			}
		}
	}

	public Bitmap getBitmap(String key) {
		synchronized (entries) {
			try {
				final String file = entries.get(key);
				// Decoding runs under the lock; an OutOfMemoryError while decoding is swallowed
				// and null is returned.
				if (file != null) {
					return BitmapFactory.decodeFile(file);
				}

				final String existingFile = getFilePath(cacheDir, key);
				// A file written earlier but not yet in the map is adopted here, so its size
				// counts toward the limits only from now on.
				if (new File(existingFile).exists()) {
					recordEntry(key, existingFile);
					return BitmapFactory.decodeFile(existingFile);
				}
			} catch (OutOfMemoryError e) {
			}
			return null;
		}
	}

	public void putBitmap(String key, Bitmap bitmap) {
		synchronized (entries) {
			// A key already recorded is not rewritten, even if the new bitmap differs.
			if (entries.get(key) == null) {
				try {
					final String file = getFilePath(cacheDir, key);
					// The entry is recorded only when compress reports success; IO errors skip
					// recording.
					if (writeBitmap(bitmap, file)) {
						recordEntry(key, file);
						trimToSize();
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		}
	}

}
