package com.bririrex.app.sdk.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes to logcat and, once a log directory has been set with setLogDir, also appends every
 * line to a daily file logDir + logFilePrefix + yyyyMMdd + ".txt".
 */
public class Logger {

	/** Directory of the log files; null until setLogDir is called. */
	public static String logDir = null;

	/** Directory where crash dumps go (the same directory as the log files). */
	public static String logPath = null;

	/** File name prefix of the daily log file, relative to logDir. */
	public static String logFilePrefix = "/vlog_";

	/** Put in front of every logcat tag. */
	public static String tagPrefix = "";

	/** Lowest android.util.Log priority that is written. */
	private static int level = Log.DEBUG;

	private static BufferedWriter writer = null;
	private static String writerPath = null;

	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private static final SimpleDateFormat LINE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public static synchronized void setLogDir(String dir) {
		String newDir = dir + "/log";
		if (!newDir.equals(logDir)) {
			closeWriter();
		}
		logDir = newDir;
		logPath = newDir;
	}

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static synchronized void flush() {
		if (writer != null) {
			try {
				writer.flush();
			} catch (IOException e) {
				Log.w(tagPrefix + "Logger", "flush failed", e);
			}
		}
	}

	public static synchronized void close() {
		closeWriter();
	}

	/**
	 * Copies the log of the given day (yyyyMMdd) into logDir/fileName.txt, for uploading. When
	 * there is no file for that day the current log file is used. Returns null when no log exists.
	 */
	public static synchronized File createLogFile(String fileName, String date) {
		if (logDir == null) {
			return null;
		}
		flush();
		File src = new File(logDir + logFilePrefix + date + ".txt");
		if (!src.exists()) {
			src = new File(currentLogPath());
		}
		if (!src.exists() || src.length() == 0) {
			return null;
		}
		File dest = new File(logDir, fileName + ".txt");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
			return dest;
		} catch (IOException e) {
			Log.e(tagPrefix + "Logger", "createLogFile failed", e);
			dest.delete();
			return null;
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}

	// ---- debug ----

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		write(Log.DEBUG, tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		write(Log.DEBUG, tag, msg, tr);
	}

	public static void debugException(String tag, Throwable tr) {
		write(Log.DEBUG, tag, null, tr);
	}

	public static void log(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	// ---- verbose ----

	public static void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg, null);
	}

	public static void v(String tag, String msg) {
		write(Log.VERBOSE, tag, msg, null);
	}

	public static void verboseException(String tag, Throwable tr) {
		write(Log.VERBOSE, tag, null, tr);
	}

	// ---- info ----

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void i(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void i(String tag, String msg, Throwable tr) {
		write(Log.INFO, tag, msg, tr);
	}

	public static void infoException(String tag, Throwable tr) {
		write(Log.INFO, tag, null, tr);
	}

	// ---- warn ----

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		write(Log.WARN, tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		write(Log.WARN, tag, msg, tr);
	}

	// ---- error ----

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void error(String tag, Throwable tr) {
		write(Log.ERROR, tag, null, tr);
	}

	public static void error(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void e(String tag, Throwable tr) {
		write(Log.ERROR, tag, null, tr);
	}

	public static void logError(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void errorMessage(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void exception(String tag, Throwable tr) {
		write(Log.ERROR, tag, null, tr);
	}

	public static void logException(String tag, Throwable tr) {
		write(Log.ERROR, tag, null, tr);
	}

	public static void logException(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg, tr);
	}

	public static void logThrowable(String tag, Throwable tr) {
		write(Log.ERROR, tag, null, tr);
	}

	// ---- output ----

	private static void write(int priority, String tag, String msg, Throwable tr) {
		if (priority < level) {
			return;
		}
		String fullTag = tagPrefix + tag;
		StringBuilder text = new StringBuilder();
		if (msg != null) {
			text.append(msg);
		}
		if (tr != null) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(Log.getStackTraceString(tr));
		}
		String body = text.toString();
		Log.println(priority, fullTag, body);
		if (logDir != null) {
			writeToFile(priority, fullTag, body);
		}
	}

	private static synchronized void writeToFile(int priority, String tag, String body) {
		if (logDir == null) {
			return;
		}
		Date now = new Date();
		String path = logDir + logFilePrefix + DAY_FORMAT.format(now) + ".txt";
		try {
			if (writer == null || !path.equals(writerPath)) {
				closeWriter();
				File dir = new File(logDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				writer = new BufferedWriter(new FileWriter(path, true));
				writerPath = path;
			}
			writer.write(LINE_FORMAT.format(now));
			writer.write(' ');
			writer.write(levelChar(priority));
			writer.write('/');
			writer.write(tag);
			writer.write(": ");
			writer.write(body);
			writer.newLine();
			if (priority >= Log.WARN) {
				writer.flush();
			}
		} catch (IOException e) {
			Log.w(tagPrefix + "Logger", "write log file failed: " + path, e);
			closeWriter();
		}
	}

	private static String currentLogPath() {
		if (writerPath != null) {
			return writerPath;
		}
		return logDir + logFilePrefix + DAY_FORMAT.format(new Date()) + ".txt";
	}

	private static void closeWriter() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				Log.w(tagPrefix + "Logger", "close log file failed", e);
			}
			writer = null;
			writerPath = null;
		}
	}

	private static char levelChar(int priority) {
		switch (priority) {
			case Log.VERBOSE: return 'V';
			case Log.DEBUG:   return 'D';
			case Log.INFO:    return 'I';
			case Log.WARN:    return 'W';
			case Log.ERROR:   return 'E';
			default:          return 'A';
		}
	}
}
