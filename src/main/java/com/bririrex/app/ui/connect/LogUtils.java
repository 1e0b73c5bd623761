/*
 * Writes a one-shot copy of the logcat buffer to a timestamp-named .log file under outPath by
 * running the logcat command and waiting for it to exit.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.util.Date;

public class LogUtils {
	
	public static final String LINE_SEPARATOR = System.getProperty("line.seperator", "\n");
	
	public static void dumpLogcat(String outPath) {
		String logcatPath = outPath + "/" + DateUtils.formatCompact(new Date()) + ".log";
		File logcatFile = new File(logcatPath);
		if (logcatFile.exists()) logcatFile.delete();
		Process logcatProc = null;
		try {
			// -d dumps the buffer and exits instead of streaming, which lets waitFor return; -f
			// sends the output to the file.
			logcatProc = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-f", logcatPath});
			logcatProc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly((Closeable) null);
			if (logcatProc != null) {
				logcatProc.destroy();
			}
		}
	}
}
