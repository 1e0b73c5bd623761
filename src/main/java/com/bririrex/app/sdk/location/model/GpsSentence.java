package com.bririrex.app.sdk.location.model;

import com.bririrex.app.sdk.bz.media.entry.PhotoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Parsed from one comma-separated NMEA sentence; indexes 1 to 9 are read by position, so a
 * sentence with fewer than ten fields is left invalid.
 */
public class GpsSentence {
    public long timestamp = 0;
    public boolean valid = false;
    public String latitude, longitude;
    public String time, date;
    public boolean north = false;
    public boolean east = false;
    public float speed;//地面速度
    public float course;//地面航向
    public ArrayList<PhotoItem> locations;
    public PhotoItem location;

    public String SEPARATOR = "////";
    private String sentence;

    /**
     * 根据原始NMEA字符串句子构建GpsSentence对象
     */
    public GpsSentence(String sentence) {
        this(sentence, createDateFormat());
    }

    /**
     * 根据原始NMEA字符串句子构建GpsSentence对象
     */
    public GpsSentence(String sentence, SimpleDateFormat format) {
        this.sentence = sentence;
        try {
            String[] comp = this.sentence.split(",");
            this.time = comp[1];
            this.date = comp[9];
            String datetime = date + time;
            // Date goes first because the format expects ddMMyy followed by HHmmss.SSS, parsed in
            // UTC.
            this.timestamp = format.parse(datetime).getTime();

            this.valid = isValidFlag(comp[2]);
            this.speed = Float.parseFloat(comp[7]);
            this.course = Float.parseFloat(comp[8]);
            this.latitude = comp[3];
            this.north = northFlag(comp[4]);
            this.longitude = comp[5];
            this.east = eastFlag(comp[6]);
        }
        catch (Exception e) {
            this.valid = false;
            return;
        }
    }

    public static SimpleDateFormat createDateFormat() {
        // A time without milliseconds, such as 123519 instead of 123519.000, fails this pattern
        // and makes the sentence invalid.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyHHmmss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    private boolean northFlag(String val) {
        // Anything other than "S", including an empty field, counts as north.
        return !("S".equals(val));
    }

    private boolean eastFlag(String val) {
        // Anything other than "W", including an empty field, counts as east.
        return !("W".equals(val));
    }

    private boolean isValidFlag(String val) {
        return ("A".equals(val));
    }

    public String getSentence() {
        return this.sentence;
    }

    @Override
    public String toString() {
        return "" + this.sentence;
    }
}
