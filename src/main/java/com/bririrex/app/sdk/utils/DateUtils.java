/*
 * Static helpers that turn millisecond counts and Date values into display strings: elapsed-time
 * clocks, relative "ago" labels, localized durations and fixed date patterns. The elapsed
 * formatters split a duration into days, hours, minutes and seconds, dividing what remains after
 * each larger unit. The date formatters build a new SimpleDateFormat on each call with
 * GlobalConfig.defaultLocale, and some pin it to GMT+0 so the millisecond value is shown without
 * the device offset. Label text comes from string resources, read either from a passed Context or
 * from SdkManager's context. Nothing is cached, so the calls share no state.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	
	/**
	 * formatElapsedTime.
	 * @return DD/hh:mm:ss
	 */
	public static String formatElapsedTime(long time) {
		// Each unit is the remainder after the larger units, divided down; e.g. 90061000 ms gives
		// day 1, hour 1, minute 1, second 1 and the text "1/01:01:01".
		long day = time / (1000 * 60 * 60 * 24);
        long hour = (time - (day * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60)) / (1000 * 60);
        long second = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60) - (minute * 1000 * 60)) / 1000;
        // Days appear only once at least one whole day has passed; hours are always shown, padded
        // to two digits below ten.
        String formatstr = (day <= 0) ? "" : day + "/";
        formatstr = formatstr + (hour < 10 ? ("0" + hour) : (hour + ""));
        formatstr = formatstr + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
        formatstr = formatstr + ":" + (second < 10 ? ("0" + second) : (second + ""));
        return formatstr;
	}
	
	/**
	 * formatElapsedMillis.
	 * @return DD/hh:mm:ss.ms
	 */
	public static String formatElapsedMillis(long time) {
		long day = time / (1000 * 60 * 60 * 24);
        long hour = (time - (day * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60)) / (1000 * 60);
        long second = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60) - (minute * 1000 * 60)) / 1000;
        // The remainder below one second is divided by 10, giving hundredths; e.g. 1234 ms leaves
        // 234 ms and shows as 23.
        long msecond = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60) - (minute * 1000 * 60) - (second * 1000)) / 10;
        String formatstr = (day <= 0) ? "" : day + "/";
        // Unlike formatElapsedTime, the hour field and its colon drop out when zero, so 61234 ms
        // shows "01:01.23".
        formatstr =  formatstr + (hour <= 0 ? "" : (hour < 10 ? "0" + hour + ":" : hour + ":"));
        formatstr = formatstr + (minute < 10 ? ("0" + minute) : (minute + ""));
        formatstr = formatstr + ":" + (second < 10 ? ("0" + second) : (second + ""));
        formatstr = formatstr + "." + (msecond < 10? ("0" + msecond) : (msecond + ""));
		return formatstr;
	}
	
	/**
	 * formatElapsedShort.
	 * @return "DD hh:mm:ss"
	 */
	public static String formatElapsedShort(long time) {
		long day = time / (1000 * 60 * 60 * 24);
		long hour = (time - (day * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minute = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60)) / (1000 * 60);
		long second = (time - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60) - (minute * 1000 * 60)) / 1000;
		
		// Day and hour become empty strings when zero, but the space after the day is appended
		// either way, so with zero days the text starts with a space; e.g. 3723000 ms gives "
		// 01:02:03".
		String formatDay = day <= 0 ? "" : (day + "");
		String formatHour = hour <= 0 ? "" : (hour < 10 ? ("0" + hour) : (hour + ""));
		String formatMin = minute < 10 ? ("0" + minute) : (minute + "");
		String formatSec = second < 10 ? ("0" + second) : (second + "");
		
		StringBuilder sb = new StringBuilder();
		sb.append(formatDay).append(" ").append(formatHour.length() > 0 ? (formatHour + ":") : "");
		sb.append(formatMin).append(":").append(formatSec);
		return sb.toString();
	}
	
	/**
	 * format relative time
	 */
	public static String formatRelativeTime(Context context, long time){
		// The interval is measured back from now; a time in the future gives a negative interval,
		// which lands in the first branch.
		long interval = System.currentTimeMillis() - time;
		String format = "";
		if(interval <= (1000 * 60 * 5)){
			format = context.getString(R.string.just_now);
		}else if(interval <= (1000 * 60 * 10)){//10mins
			format = "5 " + context.getString(R.string.before_mins);
		}else if(interval <= (1000 * 60 * 60)){//1hour
			// Between 10 and 60 minutes the count is floored to a multiple of ten; e.g. 37 minutes
			// shows as 30.
			format = interval / (1000 * 60 * 10) * 10 + " " + context.getString(R.string.before_mins);
		}else if(interval <= (1000 * 60 * 60 * 24)){//1day
			format = interval / (1000 * 60 * 60) + " " + context.getString(R.string.before_hours);
		}else if(interval <= (1000l * 60 * 60 * 24 * 30)){//1month
			format = interval / (1000 * 60 * 60 * 24) + " " + context.getString(R.string.before_days);
		}else if(interval <= (1000l * 60 * 60 * 24 * 30 * 12)){//1year
			format = interval / (1000l * 60 * 60 * 24 * 30) + " " + context.getString(R.string.before_month);
		}else{
			format = interval / (1000l * 60 * 60 * 24 * 30 * 12) + " " + context.getString(R.string.before_year);
		}
		
		return format;
	}
	
	/**
	 * format Date: "yyyyMMddHHmmss"
	 * @return for example: 20131023150855
	 */
	public static String formatCompact(Date date){
		return formatDate(date, "yyyyMMddHHmmss");
	}
	
	
	/**
	 * format Date 
	 */
	public static String formatDate(Date date, String formatStyle){
		// A fresh formatter per call means callers never share a SimpleDateFormat instance; it
		// renders in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStyle, GlobalConfig.defaultLocale);
		String time = sdf.format(date);
		return time;
	}
	
	/**
	 * format time into "HH:mm:ss" and do not add timezone offset.
	 * 只显示：时分秒
	 */
	public static String formatTimeOfDay(long time){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", GlobalConfig.defaultLocale);
		// With GMT+0 pinned, a millisecond value shows as its UTC clock, so a duration such as
		// 3723000 reads "01:02:03"; values of a day or more wrap around to the time of day.
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return format.format(new Date(time));
	}
	
	
	/**
	 * format time into "yyyy-MM-dd". And do not add timezone offset 
	 */
	public static String formatDay(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", GlobalConfig.defaultLocale);
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return format.format(new Date(time));
	}
	
	
	/**
	 * format time into "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatDateTime(Date date){
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * format time into "yyyy-MM-dd HH:mm:ss" and do not add timezone offset
	 */
	public static String formatDateTimeGmt(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", GlobalConfig.defaultLocale);
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return format.format(new Date(time));
	}
	
	/**
	 * format time into "MM-dd HH:mm", subtracting the default timezone offset first
	 */
	public static String formatShortDateTime(long time){
		// Subtracting the raw offset before formatting in the default zone cancels the local shift
		// for standard time only, since getRawOffset excludes daylight saving.
		Date date = new Date(time - TimeZone.getDefault().getRawOffset());
		return formatDate(date, "MM-dd HH:mm");
	}
	
	/**
	 * format time into "yyyy-MM-dd HH:mm:ss" and add timezone offset
	 */
	public static String formatDateTimeLocal(long time){
		// Rendered in the device's default time zone through formatDate.
		Date date = new Date(time);
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * format duration time.
	 */
	public static String formatDuration(long time) {
		String pattern;
		// The context is read from the SdkManager singleton, so it must be set before this runs.
		Context context = SdkManager.getInstance().context;
		final long h24 = 24 * 3600 * 1000L;
		final long day30 = 30 * h24;
		long args[] = new long[2];
        // Picks the two largest units: under a day gives hours and minutes, under 30 days gives
        // days and hours, and longer times give 30-day months and days; e.g. 90000000 ms gives 1
        // day and 1 hour.
        if (time < h24) {
			pattern = context.getString(R.string.hour_mins);
			args[0] = time / (3600 * 1000L);
			args[1] = time % (3600 * 1000L) / (60 * 1000L);
        } else if (time < day30) {
        	pattern = context.getString(R.string.day_hour);
        	args[0] = time / (24 * 3600 * 1000L);
			args[1] = time % (24 * 3600 * 1000L) / (3600 * 1000L);
        } else {
        	pattern = context.getString(R.string.month_day);
        	args[0] = time / (30 * 24 * 3600 * 1000L);
			args[1] = time % day30 / (24 * 3600 * 1000L);
        }
        // The two values fill MessageFormat arguments 0 and 1 of the resource pattern.
        return MessageFormat.format(pattern, args[0], args[1]);
    }

	public static String formatDurationUnit(long time) {
		Context context = SdkManager.getInstance().context;
		if (time < (60 * 1000L)) {
			return (time / 1000L) + " " + context.getString(R.string.second_unit);
		} else if (time < (60 * 60 * 1000L)) {
			return (time / (60 * 1000L)) + " " + context.getString(R.string.minute_unit);
        } else if (time < (24 * 3600 * 1000L)) {
        	// Hours under a day keep one decimal place by scaling to tenths before the integer
        	// division; e.g. 5400000 ms becomes 15 and shows as 1.5.
        	time = time * 10 / (60 * 60 * 1000L);
			return (time / 10.0f) + " " + context.getString(R.string.hour_unit);
        } else {
			// From one day up, only whole hours are shown, so 25 hours shows as 25 with the hour
			// unit.
			return (time / (3600 * 1000L)) + " " + context.getString(R.string.hour_unit);
        }
    }
	
	/**
	 * sleep t milliseconds quietly.
	 */
	public static void sleepQuietly(long t) {
		// Zero or negative waits return at once; an interrupt ends the sleep early and is
		// swallowed, which leaves the thread's interrupt flag cleared.
		if (t > 0) {
			try {
				Thread.sleep(t);
			} catch (InterruptedException e) {//Ignore sleep break
			}
		}
	}
	
	
}
