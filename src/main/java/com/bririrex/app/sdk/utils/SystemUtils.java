/*
 * Android and formatting helpers: a shared executor for AsyncTask work, byte sizes as MB and KB
 * text, int-to-IPv4 conversion, screen and OpenGL checks, and recursive view teardown. The static
 * block sets threadPool once at class load, to AsyncTask's pool with a policy that drops the
 * oldest queued task when the queue is full. executeTask relies on that pool on API 11 and later,
 * and the remaining methods are independent.
 */
package com.bririrex.app.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressLint("NewApi")
public class SystemUtils {
	
	/**
	 * Stays null below Honeycomb, where executeTask does not use it.
	 */
	public static Executor threadPool = null;
	
	static {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Setting the rejection handler on AsyncTask's shared pool changes it for every task
			// that pool runs in the process, not only those sent from here.
			threadPool = (ThreadPoolExecutor)android.os.AsyncTask.THREAD_POOL_EXECUTOR;
			if (threadPool instanceof ThreadPoolExecutor) {
				((ThreadPoolExecutor)threadPool).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
			}
		}
	}

	/**
	 * formatMegabytes.
	 */
	public static String formatMegabytes(long size) {
		// The whole-MB part gets thousands commas and two decimals; e.g. 1234 MB gives
		// "1,234.00Mb".
		float length = size / 1024f / 1024f;
		StringBuilder sbuilder = new StringBuilder(String.valueOf((long)length));
		int len_dot = sbuilder.length();
		// Takes the decimal point and two digits from the float text in plain notation, padded
		// with zeros; e.g. 1.5 gives ".50".
		String decimals = (new BigDecimal(String.valueOf(length)).toPlainString() + "000").substring(len_dot).substring(0, 3);
		// Inserts a comma before each group of three digits from the right; when the length is a
		// multiple of three, the leading comma this leaves is deleted, so "1234" becomes "1,234"
		// and "123" stays "123".
		for (int i = 0; i < len_dot / 3; i++) {
			sbuilder.insert(len_dot - (i + 1) * 3, ",");
		}
		if (len_dot % 3 == 0)
			sbuilder.delete(0, 1);

		return sbuilder.toString() + decimals + "Mb";
	}
	
	public static InetAddress intToAddress(final int paramInt) {
        // The int is read little-endian, its low byte becoming the first octet, so 0x0100A8C0
        // gives 192.168.0.1.
        byte[] arr = new byte[4];
        arr[0] = (byte)(paramInt & 0xff);
        arr[1] = (byte)((paramInt >> 8) & 0xff);
        arr[2] = (byte)((paramInt >> 16) & 0xff);
        arr[3] = (byte)((paramInt >> 24) & 0xff);

        try {
            return InetAddress.getByAddress(arr);
        } catch (final UnknownHostException uhe) {
            // getByAddress fails only for an illegal array length, which a four-byte array never
            // has.
            throw new AssertionError();
        }
    }
	
	/**
	 * Execute AsyncTask on all versions of Android.
	 */
	@SuppressLint("NewApi")
	public static void executeTask(AsyncTask task) {
		// Below API 11, execute runs on AsyncTask's default executor; from API 11 on, tasks go to
		// threadPool.
		if (Build.VERSION.SDK_INT < 11) {
			task.execute();
		} else {
			// No params array: an empty Object[] from the raw varargs call fails the cast to the
			// Void[] that AsyncTask<Void, ...> tasks take.
			task.executeOnExecutor(threadPool, (Object[]) null);
		}
	}
	

	/**
	 * If screen is not on, that is screen off.
	 */
	public static boolean isScreenOff(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(
                Context.POWER_SERVICE);
		boolean isScreenOff = pm.isScreenOn() ? false : true;
		Logger.debug("SystemUtils", "is screen off?" + isScreenOff);
		return isScreenOff;
	}

	
	/**
	 * Check is large screen.
	 */
	public static boolean isLargeScreen(Context context) {
	    // Masks out the size bits of screenLayout; large and xlarge both pass, since the size
	    // constants increase in that order.
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	
	/**
	 * formatKilobytes.
	 */
	public static String formatKilobytes(long size) {
		// Inserts a single comma before the last three digits of the whole-KB count; e.g. 1536000
		// bytes gives 1500 and "1,500KB".
		String length = String.valueOf(size / 1024);
		if(length.length() > 3){
			length = length.substring(0, length.length() - 3) + 
					"," + length.substring(length.length() - 3, length.length());
		}
		return length + "KB";
	}
	
	/***
	 * 判断是否支持 OpenGL ES 2.0
	 */
	public static boolean supportsOpenGlEs2(Context context) {
        ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x20000 means version
        // 2.0.
        return configInfo.reqGlEsVersion >= 0x20000;
    }
	
	/**
	 * 移除子view
	 */
	public static void removeChildViews(View v){
		// Children are emptied depth-first before each parent's removeAllViews, so no nested group
		// keeps its own children; childCount stays valid because the loop removes nothing.
		if(v != null && v instanceof ViewGroup){
			int childCount = ((ViewGroup)v).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = ((ViewGroup)v).getChildAt(i);
				removeChildViews(childAt);
			}
			((ViewGroup)v).removeAllViews();
		}
	}
}
