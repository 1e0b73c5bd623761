package com.bririrex.app.sdk.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileUtils {

	private static final String TAG = "FileUtils";

	private static final String[] VIDEO_EXTENSIONS = { "mp4", "mov", "avi", "3gp", "mkv", "ts", "m4v", "wmv", "flv", "mpg", "mpeg" };
	private static final String[] MUSIC_EXTENSIONS = { "mp3", "aac", "m4a", "wav", "ogg", "wma", "amr", "flac", "mid" };

	// ---------------------------------------------------------------- names and paths

	/**
	 * The last segment of a path or URL, extension included ("/a/b/c.mp4" gives "c.mp4").
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String p = path.replace('\\', '/');
		int index = p.lastIndexOf('/');
		return index >= 0 ? p.substring(index + 1) : p;
	}

	/**
	 * Same as getFileName.
	 */
	public static String getName(String path) {
		return getFileName(path);
	}

	/**
	 * The extension without the dot, or "" when the file name has none.
	 */
	public static String getExtension(String path) {
		String name = getFileName(path);
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	/**
	 * The file name without directory and extension ("/a/b/c.mp4" gives "c").
	 */
	public static String getNameWithoutExtension(String path) {
		return removeExtension(getFileName(path));
	}

	/**
	 * Same as getNameWithoutExtension.
	 */
	public static String getFileNameNoExtension(String path) {
		return getNameWithoutExtension(path);
	}

	/**
	 * Same as getNameWithoutExtension: the name that thumbnails of the file are stored under.
	 */
	public static String getThumbPath(String path) {
		return getNameWithoutExtension(path);
	}

	/**
	 * Same as getNameWithoutExtension: the key a thumbnail of the file is cached under.
	 */
	public static String toFileKey(String path) {
		return getNameWithoutExtension(path);
	}

	/**
	 * Same as getNameWithoutExtension, for a URL: the query is dropped first.
	 */
	public static String toFileName(String url) {
		return getNameWithoutExtension(stripQuery(url));
	}

	/**
	 * The path or name with the extension of its last segment removed; the directory is kept
	 * ("/a/b/c.mp4" gives "/a/b/c").
	 */
	public static String removeExtension(String path) {
		if (path == null) {
			return null;
		}
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		int dot = path.lastIndexOf('.');
		return dot > slash ? path.substring(0, dot) : path;
	}

	public static String getFileNameNoExt(String path) {
		return removeExtension(path);
	}

	public static String stripExtension(String path) {
		return removeExtension(path);
	}

	public static String getPathWithoutExtension(String path) {
		return removeExtension(path);
	}

	/**
	 * The name of the photo that belongs to a media file: its file name with the extension
	 * replaced by ".JPG".
	 */
	public static String getPhotoPath(String path) {
		return getNameWithoutExtension(path) + ".JPG";
	}

	/**
	 * The parent directory of a path or URL, without a trailing separator.
	 */
	public static String getParentPath(String path) {
		if (path == null) {
			return null;
		}
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return index >= 0 ? path.substring(0, index) : "";
	}

	/**
	 * The URL up to and including its last '/' ("http://h/a/f.bin" gives "http://h/a/").
	 */
	public static String getBaseUrl(String url) {
		if (url == null) {
			return null;
		}
		String u = stripQuery(url);
		int index = u.lastIndexOf('/');
		return index >= 0 ? u.substring(0, index + 1) : u;
	}

	/**
	 * The file name part of a URL, without the query ("http://h/a/f.bin?x=1" gives "f.bin").
	 */
	public static String getRemoteName(String url) {
		return getFileName(stripQuery(url));
	}

	/**
	 * A file name that keeps a long name readable: names longer than 24 characters keep their
	 * start and end, joined by "...".
	 */
	public static String shortenFileName(String name) {
		if (name == null || name.length() <= 24) {
			return name;
		}
		return name.substring(0, 10) + "..." + name.substring(name.length() - 11);
	}

	/**
	 * A name usable as a file name, derived from a URL or path: the last segment without the
	 * query, with characters other than letters, digits, '.', '-' and '_' replaced by '_'.
	 */
	public static String toSafeName(String url) {
		String name = getFileName(stripQuery(url));
		if (name == null) {
			return null;
		}
		return name.replaceAll("[^A-Za-z0-9._\\-]", "_");
	}

	/**
	 * URL-encodes a whole string so that it can be used as one file name.
	 */
	public static String encodeFileName(String name) {
		if (name == null) {
			return null;
		}
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}

	/**
	 * Percent-encodes each segment of a '/'-separated path for use in a URL; the slashes stay.
	 */
	public static String toUrlPath(String path) {
		if (path == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int start = 0;
		while (true) {
			int slash = path.indexOf('/', start);
			String segment = slash >= 0 ? path.substring(start, slash) : path.substring(start);
			try {
				sb.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
			} catch (UnsupportedEncodingException e) {
				sb.append(segment);
			}
			if (slash < 0) {
				break;
			}
			sb.append('/');
			start = slash + 1;
		}
		return sb.toString();
	}

	public static String encodePath(String path) {
		return toUrlPath(path);
	}

	public static String encodeUrlPath(String path) {
		return toUrlPath(path);
	}

	/**
	 * The directory name used for a device's files: its BSSID without the ':' separators.
	 */
	public static String toDirName(String bssid) {
		if (bssid == null) {
			return "";
		}
		return bssid.replace(":", "");
	}

	public static String getDeviceDirName(String bssid) {
		return toDirName(bssid);
	}

	public static String hashName(String bssid) {
		return toDirName(bssid);
	}

	private static String stripQuery(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		return q >= 0 ? url.substring(0, q) : url;
	}

	// ---------------------------------------------------------------- type checks

	public static boolean isVideoFile(String path) {
		return hasExtension(path, VIDEO_EXTENSIONS);
	}

	public static boolean isVideo(String path) {
		return isVideoFile(path);
	}

	public static boolean isMusicFile(String path) {
		return hasExtension(path, MUSIC_EXTENSIONS);
	}

	private static boolean hasExtension(String path, String[] extensions) {
		String ext = getExtension(path).toLowerCase(Locale.US);
		for (String e : extensions) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- existence and sizes

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The length of the file in bytes, 0 when it does not exist.
	 */
	public static long getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0;
	}

	/**
	 * The total length of all files under the directory (or of the file itself).
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/**
	 * A byte count as text with two decimals and the unit B, KB, MB, GB or TB ("1.50MB").
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = -1;
		do {
			value /= 1024;
			unit++;
		} while (value >= 1024 && unit < units.length - 1);
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}

	public static String formatFileSize(long size) {
		return formatSize(size);
	}

	// ---------------------------------------------------------------- creating directories

	/**
	 * Creates the directory and its parents; true when it exists afterwards.
	 */
	public static boolean createDir(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean mkdirs(String path) {
		return createDir(path);
	}

	public static boolean createDirs(String path) {
		return createDir(path);
	}

	public static boolean ensureDirectory(String path) {
		return createDir(path);
	}

	// ---------------------------------------------------------------- deleting

	/**
	 * Deletes the file, or the directory with everything in it.
	 */
	public static boolean deleteFile(String path) {
		return deleteFile(path, null);
	}

	/**
	 * Deletes the file or directory tree, except entries whose name is in keepNames (and the
	 * directories that still hold such entries). keepNames may be null.
	 */
	public static boolean deleteFile(String path, String[] keepNames) {
		if (path == null) {
			return false;
		}
		return delete(new File(path), toSet(keepNames), true);
	}

	public static boolean deleteDirectory(String path, String[] keepNames) {
		return deleteFile(path, keepNames);
	}

	public static boolean deleteFolder(String path, String[] keepNames) {
		return deleteFile(path, keepNames);
	}

	/**
	 * Deletes everything inside the directory except entries whose name is in keepNames; the
	 * directory itself stays. keepNames may be null.
	 */
	public static boolean clearDir(String path, String[] keepNames) {
		if (path == null) {
			return false;
		}
		return delete(new File(path), toSet(keepNames), false);
	}

	public static boolean deleteFilesExcept(String path, String[] keepNames) {
		return clearDir(path, keepNames);
	}

	private static Set<String> toSet(String[] names) {
		if (names == null) {
			return Collections.emptySet();
		}
		return new HashSet<String>(Arrays.asList(names));
	}

	/**
	 * Returns true when nothing that should be deleted is left.
	 */
	private static boolean delete(File file, Set<String> keepNames, boolean deleteSelf) {
		if (!file.exists()) {
			return true;
		}
		boolean ok = true;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (keepNames.contains(child.getName())) {
						continue;
					}
					ok &= delete(child, keepNames, true);
				}
			}
		}
		if (deleteSelf) {
			String[] left = file.isDirectory() ? file.list() : null;
			if (left == null || left.length == 0) {
				ok &= file.delete();
			}
		}
		return ok;
	}

	// ---------------------------------------------------------------- copying and saving

	/**
	 * Copies a file, creating the target's directory; true on success.
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		if (srcPath == null || destPath == null) {
			return false;
		}
		File src = new File(srcPath);
		if (!src.isFile()) {
			return false;
		}
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "copy " + srcPath + " to " + destPath + " failed", e);
			return false;
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}

	/**
	 * Writes the bitmap to path; format 0 is JPEG, anything else PNG. True on success.
	 */
	public static boolean saveBitmap(Bitmap bitmap, int format, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Bitmap.CompressFormat compressFormat = format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bitmap.compress(compressFormat, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			Logger.error(TAG, "save bitmap to " + path + " failed", e);
			return false;
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, int format, String path) {
		return saveBitmap(bitmap, format, path);
	}
}
