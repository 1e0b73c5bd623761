package com.bririrex.app.sdk.location.model;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpegGpsInfo {

    public String latitude = "0000.00000";
    public String longitude = "00000.00000";
    public long time = 0L;

    public JpegGpsInfo() {
    }

    public JpegGpsInfo(String lat, String lng, long time) {
        this.latitude = lat;
        this.longitude = lng;
        this.time = time;
    }

    /**
     * The dot is unescaped, so it matches any character; four or five digits must come before it.
     */
    private static Pattern coordinatePattern = Pattern
            .compile("([0-9]{4,5}).([0-9]{0,})");

    /**
     * Both coordinates must match the pattern in full and time must be positive; the default
     * all-zero strings match, so only time rejects a default instance.
     */
    public boolean isValid() {
        boolean result = false;
        if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
            Matcher lat = coordinatePattern.matcher(latitude);
            Matcher lng = coordinatePattern.matcher(longitude);
            result = lat.matches() && lng.matches()
                    && time > 0;
        }
        return result;
    }


    @Override
    public String toString() {
        return "JpegGpsInfo [latitude=" + latitude + ", longitude=" + longitude + ", time="
                + time + "]";
    }
}
