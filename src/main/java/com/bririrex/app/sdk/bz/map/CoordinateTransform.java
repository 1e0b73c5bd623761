/*
 * Converts a latitude/longitude pair between three systems numbered 0 (wgs84), 1 (bd09) and 2
 * (gcj02). convert2 picks a branch from (from, to): wgs84→bd09 and gcj02→bd09 go through the Baidu
 * CoordinateConverter, and the other pairs use private helpers that write into convert2's result
 * array. gcjDelta adds an offset that depends on position, built from transformLat and
 * transformLng. inverseDelta undoes that offset approximately, bdPolarOffset goes from bd09 to
 * gcj02 in polar form, and bdToWgs chains the two. Every helper reads src[0] as latitude and
 * src[1] as longitude.
 */
package com.bririrex.app.sdk.bz.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图坐标系转换--实现wgs84、bd09、gcj02间的切换
 */
public class CoordinateTransform {
    private static double PI = 3.141592653589793;
    private static double X_PI = 52.35987755982988;
    /**
     * A and EE are used only in gcjDelta, where A scales the offsets as a radius and EE appears in
     * the 1 - EE·sin²(lat) term.
     */
    private static double A = 6378245.0;
    private static double EE = 0.006693421622965943;

    /**
     * 坐标系编号：0 wgs84，1 bd09，2 gcj02；无法转换时返回原坐标
     */
    public static double[] convert2(double lat, double lng, int from, int to) {
        // ret starts as {0, 0}; the helpers fill it in place, and their return values are not used
        // here.
        double[] ret = new double[2];
        switch (from) {
            case 0: {
                switch (to) {
                    case 1: {
                        // A new converter is built on each call, with the input declared as GPS
                        // (wgs84); the converter returns bd09.
                        com.baidu.mapapi.utils.CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
                        converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.GPS);
                        converter = converter.coord(new LatLng(lat, lng));
                        LatLng result = converter.convert();
                        ret[0] = result.latitude;
                        ret[1] = result.longitude;
                        break;
                    }
                    case 2: {
                        // Example: (35, 105) gives a zero base offset of about -0.0009° latitude
                        // and +0.0033° longitude, so ret becomes roughly (34.999099, 105.003286).
                        gcjDelta(new double[]{lat, lng}, ret);
                        break;
                    }
                }

                break;
            }
            case 1: {
                switch (to) {
                    case 0: {
                        // Goes bd09 → gcj02 → wgs84, so the small error of inverseDelta applies
                        // here as well.
                        bdToWgs(new double[]{lat, lng}, ret);
                        break;
                    }
                    case 2: {
                        bdPolarOffset(new double[]{lat, lng}, ret);
                        break;
                    }
                }

                break;
            }
            case 2: {
                switch (to) {
                    case 0: {
                        // Approximate inverse: the offset is computed at the gcj02 point itself
                        // rather than at the unknown wgs84 point.
                        inverseDelta(new double[]{lat, lng}, ret);
                        break;
                    }
                    case 1: {
                        com.baidu.mapapi.utils.CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
                        converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
                        converter = converter.coord(new LatLng(lat, lng));
                        LatLng result = converter.convert();
                        ret[0] = result.latitude;
                        ret[1] = result.longitude;
                        break;
                    }
                }
            }
        }

        // A pair with no branch (for example from == to, or a code outside 0–2) leaves ret at {0,
        // 0}, so the input is returned unchanged. A real result of exactly (0, 0) is also replaced
        // by the input.
        if (ret[0] == 0.0 && ret[0] == ret[1]) {
            ret[0] = lat;
            ret[1] = lng;
        }

        return ret;
    }

    /**
     * x is longitude minus 105 and y is latitude minus 35. At x = y = 0 every sine and sqrt term
     * is zero, so the result is exactly -100.
     */
    private static double transformLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(PI * y) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(PI * y / 30.0)) * 2.0 / 3.0;
    }

    private static double[] gcjDelta(double[] src, double[] out) {
        double lat = src[0];
        double lng = src[1];
        if (out == null) {
            out = new double[2];
        }
        // At (35, 105) the arguments are (0, 0), so dLat = -100 and dLng = 300.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double sin = Math.sin(radLat);
        double magic = 1.0 - sin * (EE * sin);
        double sqrtMagic = Math.sqrt(magic);
        // Scales the latitude term from the formula's units to degrees. At 35° this gives about
        // -18000 / 19969663 ≈ -0.000901°.
        double latOffset = dLat * 180.0 / (A * (1.0 - EE) / (magic * sqrtMagic) * PI);
        double radius = A / sqrtMagic;
        // The longitude offset is divided by cos(latitude), so it grows toward the poles. At 35°
        // it is about 54000 / 16432106 ≈ 0.003286°.
        double lngOffset = dLng * 180.0 / (Math.cos(radLat) * radius * PI);
        out[0] = lat + latOffset;
        out[1] = lng + lngOffset;
        return out;
    }

    /**
     * Uses the same x/y convention as transformLat. At x = y = 0 it returns exactly 300.
     */
    private static double transformLng(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(PI * x) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
    }

    private static double[] bdPolarOffset(double[] src, double[] out) {
        if (out == null) {
            out = new double[2];
        }
        // Longitude goes in x and latitude in y. The results are written back as sin·z to latitude
        // and cos·z to longitude.
        double x = src[1] - 0.0065;
        double y = src[0] - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(X_PI * y);
        double theta = Math.atan2(y, x) - Math.cos(x * X_PI) * 0.000003;
        out[1] = Math.cos(theta) * z;
        out[0] = Math.sin(theta) * z;
        return out;
    }

    /**
     * bd09 -> gcj02 -> wgs84
     */
    private static double[] bdToWgs(double[] src, double[] out) {
        if (out == null) {
            out = new double[2];
        }
        // The result goes into a separate array because inverseDelta reads src again after
        // gcjDelta has written to out. If one array were shared, 2*src - result would use the
        // values that were just overwritten.
        double[] gcj = bdPolarOffset(src, null);
        inverseDelta(gcj, out);
        return out;
    }

    private static double[] inverseDelta(double[] src, double[] out) {
        // result holds the forward-shifted point, and reflecting it about src subtracts the offset
        // instead. Example: src (35, 105) moves forward to (34.999099, 105.003286), so the result
        // is about (35.000901, 104.996714).
        double[] result = gcjDelta(src, out);
        result[0] = 2 * src[0] - result[0];
        result[1] = 2 * src[1] - result[1];
        return result;
    }
}
