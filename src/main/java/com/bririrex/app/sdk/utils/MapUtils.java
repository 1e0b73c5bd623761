package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.ExifInterface;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.map.CoordinateTransform;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.GpsSentencePair;
import com.bririrex.app.sdk.location.model.JpegGpsInfo;
import com.bririrex.app.sdk.map.GooglePlayUtils;
import com.bririrex.app.sdk.map.LatLngPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Map and GPS helpers. Coordinates in GPS records, media items and EXIF-derived JpegGpsInfo are
 * NMEA texts "ddmm.mmmm" (latitude) and "dddmm.mmmm" (longitude), in WGS-84. Baidu maps take
 * BD-09, Google maps (in China) GCJ-02.
 */
public class MapUtils {

    private static final String TAG = "MapUtils";

    /** Baidu LBS key, sent to the Baidu web services (geocoder, translate). */
    public static String apiKey = "YOUR_BAIDU_MAP_API_KEY";

    /** A record closer than this to the last kept one is not a new point of the route. */
    private static final double MIN_JUMP_METERS = 10.0;

    private static final String EVENT_PREFIX = "$GPSEVT";

    private static final String[] MAP_APP_PACKAGES = {
            "com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map" };

    // ------------------------------------------------------------------ formatting

    /**
     * A value in thousandths shown with one decimal: 36500 gives "36.5".
     */
    public static String formatDistance(long value) {
        return String.format(Locale.US, "%.1f", value / 1000.0);
    }

    /**
     * A value in thousandths shown with two decimals: 36500 gives "36.50".
     */
    public static String formatDistanceDefault(long value) {
        return String.format(Locale.US, "%.2f", value / 1000.0);
    }

    /**
     * The time as "yyyyMMddHHmmss", in GMT+0 when gmt is true, else in the default time zone.
     */
    public static String formatDateTime(long time, boolean gmt) {
        return createTimeFormat(gmt).format(new Date(time));
    }

    /**
     * Parses "yyyyMMddHHmmss" (GMT+0 when gmt is true, else the default time zone) into
     * milliseconds; -1 when the text cannot be parsed.
     */
    public static long parseTime(String text, boolean gmt) {
        if (text == null) {
            return -1;
        }
        try {
            return createTimeFormat(gmt).parse(text).getTime();
        } catch (ParseException e) {
            Logger.warn(TAG, "parseTime failed: " + text);
            return -1;
        }
    }

    private static SimpleDateFormat createTimeFormat(boolean gmt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        if (gmt) {
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return format;
    }

    /**
     * NMEA latitude and longitude texts shown in degrees and minutes: "22°32.1234', 113°56.7890'".
     */
    public static String toDmString(String latitude, String longitude) {
        return formatDm(Double.parseDouble(latitude.trim())) + ", "
                + formatDm(Double.parseDouble(longitude.trim()));
    }

    private static String formatDm(double nmea) {
        int degrees = (int) (nmea / 100);
        double minutes = nmea - degrees * 100;
        return String.format(Locale.US, "%d\u00b0%.4f'", degrees, minutes);
    }

    /**
     * Decimal degrees {lat, lng} to NMEA texts: result[0] "ddmm.mmmmm", result[1] "dddmm.mmmmm",
     * each with a leading "-" south or west.
     */
    public static void toDmStrings(double[] latLng, String[] result) {
        result[0] = (latLng[0] < 0 ? "-" : "") + String.format(Locale.US, "%010.5f", toNmea(latLng[0]));
        result[1] = (latLng[1] < 0 ? "-" : "") + String.format(Locale.US, "%011.5f", toNmea(latLng[1]));
    }

    private static double toNmea(double degrees) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        return d * 100 + (abs - d) * 60;
    }

    /**
     * NMEA "ddmm.mmmm" to decimal degrees.
     */
    static double nmeaToDegrees(String nmea) {
        double value = Double.parseDouble(nmea.trim());
        int degrees = (int) (value / 100);
        return degrees + (value - degrees * 100) / 60.0;
    }

    // ------------------------------------------------------------------ coordinates

    /**
     * NMEA WGS-84 texts to a Baidu (BD-09) point; converter may be null (a GPS converter is then
     * made). Null when the texts are not a usable position.
     */
    public static LatLng convertToLatLng(String latitude, String longitude, CoordinateConverter converter) {
        double lat;
        double lng;
        try {
            lat = nmeaToDegrees(latitude);
            lng = nmeaToDegrees(longitude);
        } catch (RuntimeException e) {
            return null;
        }
        if (lat == 0 && lng == 0) {
            return null;
        }
        return toBaidu(lat, lng, converter);
    }

    private static LatLng toBaidu(double lat, double lng, CoordinateConverter converter) {
        if (converter == null) {
            converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
        }
        return converter.coord(new LatLng(lat, lng)).convert();
    }

    /**
     * The WGS-84 position of a record in signed decimal degrees; null when the record has none.
     */
    public static LatLngPoint toLatLngFromRecord(GpsSentence sentence) {
        if (sentence == null || sentence.latitude == null || sentence.longitude == null) {
            return null;
        }
        try {
            double lat = nmeaToDegrees(sentence.latitude);
            double lng = nmeaToDegrees(sentence.longitude);
            return new LatLngPoint(sentence.north ? lat : -lat, sentence.east ? lng : -lng);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The position of a record for the Baidu map (BD-09); null when the record has none.
     */
    public static LatLng toLatLng(GpsSentence sentence) {
        LatLngPoint point = toLatLngFromRecord(sentence);
        return point == null ? null : toBaidu(point.latitude, point.longitude, null);
    }

    /**
     * A WGS-84 point in the coordinates of the map in use: GCJ-02 for Google maps (Google Play
     * services present), BD-09 for Baidu maps.
     */
    public static LatLngPoint toMapCoordinate(Context context, LatLngPoint point) {
        if (point == null) {
            return null;
        }
        if (GooglePlayUtils.checkGooglePlayServices(context)) {
            return wgs84ToGcj02(point.latitude, point.longitude);
        }
        return new LatLngPoint(toBaidu(point.latitude, point.longitude, null));
    }

    /**
     * Moves a map point back to GPS coordinates by the offset between root (GPS) and
     * rootMapPoint (the same place in map coordinates).
     */
    public static LatLngPoint offsetCoordinate(LatLngPoint root, LatLngPoint rootMapPoint, LatLngPoint mapPoint) {
        return new LatLngPoint(root.latitude + (mapPoint.latitude - rootMapPoint.latitude),
                root.longitude + (mapPoint.longitude - rootMapPoint.longitude));
    }

    public static LatLngPoint wgs84ToGcj02(double latitude, double longitude) {
        double[] gcj = CoordinateTransform.convert2(latitude, longitude, 0, 2);
        return new LatLngPoint(gcj[0], gcj[1]);
    }

    /**
     * WGS-84 to GCJ-02; the result goes into out as {lat, lng}.
     */
    public static void wgs84ToGcj02Array(double latitude, double longitude, double[] out) {
        double[] gcj = CoordinateTransform.convert2(latitude, longitude, 0, 2);
        out[0] = gcj[0];
        out[1] = gcj[1];
    }

    /**
     * BD-09 {lat, lng} to GCJ-02 {lat, lng}.
     */
    public static void bd09ToGcj02(double[] bd, double[] out) {
        double[] gcj = CoordinateTransform.convert2(bd[0], bd[1], 1, 2);
        out[0] = gcj[0];
        out[1] = gcj[1];
    }

    /**
     * Distance in metres between two records; 0 when either has no position.
     */
    public static double distanceMeters(GpsSentence from, GpsSentence to) {
        LatLngPoint a = toLatLngFromRecord(from);
        LatLngPoint b = toLatLngFromRecord(to);
        if (a == null || b == null) {
            return 0;
        }
        return GpsUtils.haversineDistance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /**
     * Whether the record has moved far enough (10 m) from the last kept one to be a new point of
     * the route. Always true when there is no last record.
     */
    public static boolean isJump(GpsSentence last, GpsSentence current) {
        if (last == null) {
            return true;
        }
        return distanceMeters(last, current) >= MIN_JUMP_METERS;
    }

    // ------------------------------------------------------------------ GPS record files

    /**
     * The valid NMEA records of a GPS file, in file order. A "$GPSEVT,type,fileName" line marks a
     * photo/video taken at the next record, which gets it as its location. Empty when the file
     * cannot be read.
     */
    public static List<GpsSentence> readGpsRecords(File file) {
        return readGpsRecordsWithEvents(file, null);
    }

    /**
     * Same as readGpsRecords; the media items of the "$GPSEVT" lines are also added to events
     * (when not null).
     */
    public static List<GpsSentence> readGpsRecordsWithEvents(File file, List<PhotoItem> events) {
        List<GpsSentence> records = new ArrayList<GpsSentence>();
        if (file == null || !file.isFile()) {
            return records;
        }
        SimpleDateFormat format = GpsSentence.createDateFormat();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            PhotoItem pending = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith(EVENT_PREFIX)) {
                    String[] parts = line.split(",");
                    if (parts.length >= 3) {
                        pending = new PhotoItem(parts[2].trim());
                        if (events != null) {
                            events.add(pending);
                        }
                    }
                    continue;
                }
                GpsSentence sentence = new GpsSentence(line, format);
                if (!sentence.valid) {
                    continue;
                }
                if (pending != null) {
                    sentence.location = pending;
                    pending = null;
                }
                records.add(sentence);
            }
        } catch (IOException e) {
            Logger.error(TAG, "read gps file failed: " + file, e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return records;
    }

    /**
     * The Baidu (BD-09) points of a GPS file; pair gets the first and the last record. Null when
     * the file does not exist.
     */
    public static List<LatLng> readGpsPoints(File file, GpsSentencePair pair) {
        if (file == null || !file.isFile()) {
            return null;
        }
        List<GpsSentence> records = readGpsRecords(file);
        List<LatLng> points = new ArrayList<LatLng>(records.size());
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        for (GpsSentence sentence : records) {
            LatLngPoint point = toLatLngFromRecord(sentence);
            if (point != null) {
                points.add(toBaidu(point.latitude, point.longitude, converter));
            }
        }
        if (pair != null && !records.isEmpty()) {
            pair.first = records.get(0);
            pair.second = records.get(records.size() - 1);
        }
        return points;
    }

    // ------------------------------------------------------------------ EXIF

    /**
     * The GPS position and time in a JPEG's EXIF data; null when it has no position.
     */
    public static JpegGpsInfo readExifGps(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            float[] latLng = new float[2];
            if (!exif.getLatLong(latLng)) {
                return null;
            }
            String[] dm = new String[2];
            toDmStrings(new double[] { latLng[0], latLng[1] }, dm);
            return new JpegGpsInfo(dm[0], dm[1], readExifTime(exif));
        } catch (IOException e) {
            Logger.warn(TAG, "read exif failed: " + path, e);
            return null;
        }
    }

    private static long readExifTime(ExifInterface exif) {
        String date = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
        String time = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
        if (date != null && time != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date + " " + time).getTime();
            } catch (ParseException e) {
                // falls back to the camera time below
            }
        }
        String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
        if (dateTime != null) {
            try {
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
            } catch (ParseException e) {
                // no usable time
            }
        }
        return 0;
    }

    /**
     * The GPS position of a downloaded JPEG as NMEA texts; null when it has none.
     */
    public static GpsPoint readGpsFromJpeg(File file) {
        if (file == null) {
            return null;
        }
        JpegGpsInfo info = readExifGps(file.getAbsolutePath());
        if (info == null) {
            return null;
        }
        GpsPoint point = new GpsPoint();
        point.latitude = info.latitude;
        point.longitude = info.longitude;
        return point;
    }

    /**
     * The Baidu (BD-09) position in an image file's EXIF data; null when it has none.
     */
    public static LatLng readLatLngFromFile(File file) {
        if (file == null) {
            return null;
        }
        JpegGpsInfo info = readExifGps(file.getAbsolutePath());
        if (info == null) {
            return null;
        }
        return convertToLatLng(info.latitude, info.longitude, null);
    }

    /**
     * Writes the position and time of info into the EXIF data of the JPEG at path. Nothing is
     * written when info is null or not valid.
     */
    public static void writeGpsToExif(Context context, String path, JpegGpsInfo info) {
        if (path == null || info == null || !info.isValid()) {
            return;
        }
        try {
            double lat = nmeaToDegrees(info.latitude);
            double lng = nmeaToDegrees(info.longitude);
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDms(lat));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDms(lng));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            SimpleDateFormat date = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, date.format(new Date(info.time)));
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, time.format(new Date(info.time)));
            exif.saveAttributes();
        } catch (IOException e) {
            Logger.warn(TAG, "write exif failed: " + path, e);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "write exif failed: " + path, e);
        }
    }

    /**
     * Decimal degrees as the EXIF rational text "dd/1,mm/1,ssss/1000".
     */
    private static String toExifDms(double degrees) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutesFull = (abs - d) * 60;
        int m = (int) minutesFull;
        long s = Math.round((minutesFull - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }

    // ------------------------------------------------------------------ map apps

    /**
     * Which navigation targets can be offered: {Baidu map app, Amap app, Tencent map app, web}.
     * The web target is always available.
     */
    public static boolean[] checkMapAppsInstalled() {
        boolean[] result = new boolean[MAP_APP_PACKAGES.length + 1];
        PackageManager pm = SdkManager.getInstance().context.getPackageManager();
        for (int i = 0; i < MAP_APP_PACKAGES.length; i++) {
            try {
                pm.getPackageInfo(MAP_APP_PACKAGES[i], 0);
                result[i] = true;
            } catch (PackageManager.NameNotFoundException e) {
                result[i] = false;
            }
        }
        result[MAP_APP_PACKAGES.length] = true;
        return result;
    }
}
