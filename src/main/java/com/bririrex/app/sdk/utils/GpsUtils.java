/*
 * Turns place names and coordinates into VLocationInfo addresses and does spherical distance and
 * offset math on latitude/longitude pairs. For a simplified Chinese locale the address comes from
 * the Baidu geocoder with coordinates first brought to BD-09; for any other locale it comes from
 * Google geocoding with coordinates first brought to GCJ-02. Each geocoding path sends an HTTP
 * GET, requires a 2xx code, a non-empty body and a status of "OK", then hands the JSON to a parser
 * that keeps the result only if it has an address. Failures are logged and returned as null rather
 * than thrown. The class keeps no state of its own and reads only GlobalConfig.defaultLocale and
 * MapUtils.apiKey.
 */
package com.bririrex.app.sdk.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.locale.LocaleCheck;
import com.bririrex.app.sdk.http.HttpRequest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/****************************************************************************
 * GPS 公式计算 （世界标准地理坐标系统即WGS-84坐标地图带）
 *****************************************************************************/
public class GpsUtils {

    /**
     * Used for every degree/radian conversion below, so all results depend on this literal rather
     * than Math.PI.
     */
    private static double PI                 = 3.14159265358979324;

    private static double X_PI               =  3.14159265358979324 * 3000.0 / 180.0;
    /**
     *  a：地球长半径(椭圆的长半径) [Krasovsky 1940 ellipsoid];
     */ 
    private static double SEMI_MAJOR_AXIS    =  6378245.0;
    /**
     *  e²：椭球第一偏心率的平方 [Krasovsky 1940 ellipsoid];
     */
    private static double ECCENTRICITY_SQUARED = 6.693421622965943E-3;
    /**
     * 返回两点之间的距离，单位米
     * @param start
     * @param end
     * @return
     */
    public static double distanceBetween(TrackPoint start, TrackPoint end) {
        // Uses the haversine formula on a sphere of radius 6378137 m.
        return haversineDistance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    /**
     * 地址关键字地理编码
     * @param province 当前所在的省或城市
     * @param address 地址关键字
     * @return
     */
    public static VLocationInfo locate(String address, String province){
        // 主动查询地点坐标
        LatLng locPoint = MapUtils.convertToLatLng(address, province, null);
        // Stays null when the address cannot be resolved to a point or the geocoding call fails.
        VLocationInfo locationInfo = null;
        if (locPoint != null) {
            // The point from MapUtils goes to the locale's geocoder as is, with no coordinate
            // conversion in between.
            if (LocaleCheck.isSimplifiedChineseLocale(GlobalConfig.defaultLocale)) {
                locationInfo = geocodeWithBaidu(GlobalConfig.defaultLocale, locPoint.latitude, locPoint.longitude);
            } else {
                locationInfo = geocodeWithGoogle(GlobalConfig.defaultLocale, locPoint.latitude, locPoint.longitude);
            }
        }
        return locationInfo;
    }
    
    /**
     * 百度坐标反编码
     * @param lat
     * @param lng
     * @return 当查询出错时返回null
     */
    private static VLocationInfo geocodeWithBaidu(Locale locale, double lat, double lng) {
        try {
            // A null locale falls back to the global default, so the locale stored on the result
            // is never the null that was passed in.
            if(locale == null) {
                locale = GlobalConfig.defaultLocale;
            }
          Map<String, String> param = new HashMap<String, String>();
          param.put("output", "json");
          param.put("location", lat + "," + lng);
          param.put("key", MapUtils.apiKey);
          HttpRequest2 httpRequest = HttpRequest2.get(HttpRequest2.appendParams("https://api.map.baidu.com/geocoder", param));
          int resCde = httpRequest.code();
          // Any non-2xx response, including redirects, is treated as a failed lookup.
          if(resCde < 200 || resCde >= 300) {
            return null;
          }
          String body = httpRequest.body();
          Logger.debug("GpsUtils", " query baidu result:" + body);
          if(StringUtils.isEmpty(body)) {
              return null;
          }
            JSONObject r = new JSONObject(body);
            // optString returns "" when status is absent, so a missing status is also rejected.
            if(!r.optString("status").equalsIgnoreCase("OK")) {
                return null;
            }
            JSONObject j = r.optJSONObject("result");
            VLocationInfo locationInfo = parseBaiduResult(j);
            if(locationInfo != null) {
                // Latitude and longitude on the result come from the response's own location
                // object, not from the query.
                locationInfo.locale = locale;
            }
            return locationInfo;
        }catch(Exception e) {
            // JSON parse errors and network exceptions both end here, so callers see only null.
            Logger.error("GpsUtils", e);
        }
        return null;
    }

    /**
     * 坐标反编码
     * @param coordinateType 坐标类型：0 wgs84，1 bd09，2 gcj02
     * @return
     */
    public static VLocationInfo reverseGeocode(Locale locale,double latitude,double longitude, int coordinateType){
        if(locale == null) {
            locale = GlobalConfig.defaultLocale;
        }
        // The locale picks both the service and the target coordinate system; the two must match
        // because each service expects its own datum.
        if(LocaleCheck.isSimplifiedChineseLocale(locale)) {
            // 统一轉成bd09
            if(coordinateType == 0) {   // wgs84
                CoordinateConverter converter  = new CoordinateConverter();
                // Baidu's CoordType.GPS means WGS-84 input; COMMON below means GCJ-02 input.
                converter.from(CoordinateConverter.CoordType.GPS);
                LatLng ll = converter.coord(new LatLng(latitude, longitude)).convert();
                latitude = ll.latitude;
                longitude = ll.longitude;
            } else if(coordinateType == 2) {   // gcj02
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                LatLng ll = converter.coord(new LatLng(latitude, longitude)).convert();
                latitude = ll.latitude;
                longitude = ll.longitude;
            }

            // 再进行反编码
            return geocodeWithBaidu(locale,latitude, longitude);
        }else {
            // 统一转成gcj02
            if(coordinateType == 0) {   // wgs84
                // Output array is filled as [latitude, longitude].
                double[] loc = new double[2];
                MapUtils.wgs84ToGcj02Array(latitude, longitude, loc);
                latitude = loc[0];
                longitude = loc[1];
            } else if(coordinateType == 1) {    // bd09
                double[] loc = new double[2];
                MapUtils.bd09ToGcj02(new double[]{latitude,longitude},loc);
                latitude = loc[0];
                longitude = loc[1];
            }
            // 再进行反编码
            return geocodeWithGoogle(locale,latitude, longitude);
        }
    }
    
    /**
     * Maps a Baidu "result" object onto VLocationInfo; a null object still yields a blank info
     * that is then dropped by the hasAddress check.
     */
    private static VLocationInfo parseBaiduResult(JSONObject r) {
        VLocationInfo locationInfo = new VLocationInfo();
        if(r != null) {
            locationInfo.address = StringUtils.nullToEmpty(r.optString("formatted_address"));
            String business = StringUtils.nullToEmpty(r.optString("business"));
            // Example: "Zhongguancun,Haidian" becomes the list [Zhongguancun, Haidian]; an empty
            // business string leaves the list unset.
            if(!StringUtils.isEmpty(business)) {
                locationInfo.business = new ArrayList<String>();
                String[] array = business.split(",");
                for(String str : array) {
                    locationInfo.business.add(str);
                }
            }
            // optInt gives 0 when cityCode is missing or not numeric.
            locationInfo.cityCode = r.optInt("cityCode");
            JSONObject addr = r.optJSONObject("addressComponent");
            if(addr != null) {
                locationInfo.province = StringUtils.nullToEmpty(addr.optString("province"));
                locationInfo.city = StringUtils.nullToEmpty(addr.optString("city"));
                locationInfo.district = StringUtils.nullToEmpty(addr.optString("district"));
                locationInfo.street = StringUtils.nullToEmpty(addr.optString("street"));
                locationInfo.streetNumber = StringUtils.nullToEmpty(addr.optString("street_number"));
            }
            JSONObject location = r.optJSONObject("location");
            if(location != null) {
                locationInfo.latitude = location.optDouble("lat");
                locationInfo.longitude = location.optDouble("lng");
            }
        }
        // Results without an address are discarded so callers get null instead of a half-empty
        // object.
        if(!locationInfo.hasAddress()) {
            locationInfo = null;
        }
        return locationInfo;
    } 
    
    /**
     *  经纬度(latitude, longitude)偏移distance,方向(bearing)
     * @param latitude
     * @param longitude
     * @param distance
     * @param bearing
     * @return
     */
    public static double[] offsetCoordinates(double latitude,double longitude,double distance,double bearing){
        double[] coordinate = new double[2];
        // Bearing is in degrees clockwise from north, so dx is the east component and dy the north
        // component, both in metres.
        double dx = distance * Math.sin(PI * bearing / 180.0);
        double dy = distance * Math.cos(PI * bearing / 180.0);
        // Earth radius is linearly interpolated from 6356725 m at the poles to 6378137 m at the
        // equator; at latitude 0 it is 6378137.
        double ns = 6356725.0 + (6378137.0 - 6356725.0) * (90.0 - latitude) / 90.0;
        // East-west radius shrinks with cos(latitude), so a given eastward distance spans more
        // longitude nearer the poles.
        double ew = ns * Math.cos(PI * latitude / 180);
        // Example: latitude 0, distance 100, bearing 90 gives 100 / 6378137 ≈ 1.568e-5 rad, about
        // 0.000898 degrees of longitude added.
        coordinate[1] = (longitude * PI / 180.0 + dx / ew) * 180.0 / PI;
        // Metres divided by radius give radians, converted back to degrees; the array is returned
        // as [latitude, longitude].
        coordinate[0] = (latitude * PI / 180.0 + dy / ns) * 180.0 / PI;
        return coordinate;
    }
    
    /**
     *  经纬度(latitude, longitude)偏移distance,方向(bearing)
     * @return
     */
    public static double[] offsetCoordinatesOfLocation(LatLngPoint latLng,
            double distance, double bearing) {
        return offsetCoordinates(latLng.latitude, latLng.longitude, distance, bearing);
    }

    /**
     * 返回距离，单位米
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        double rlat1 = (PI * lat1)/180.0;
        double rlat2 = (PI * lat2)/180.0;
        double latHalf = Math.pow(Math.sin((rlat1 - rlat2) / 2.0), 2.0);
        double lngHalf = Math.pow(Math.sin(((PI * lng1)/180.0 - (PI * lng2)/180.0) / 2.0), 2.0);
        // Standard haversine: 2·asin(sqrt(sin²(Δlat/2) + cos·cos·sin²(Δlng/2))) times the WGS-84
        // equatorial radius.
        double dist = 6378137.0 * (Math.asin(Math.sqrt(Math.cos(rlat1) * Math.cos(rlat2) * lngHalf + latHalf)) * 2.0);
        // Rounds to four decimal places, e.g. 1234.56789 becomes 1234.5679.
        return Math.round(dist * 10000.0) / 10000.0;
    }

    /**
     * gps位置反编码
     * @param locale
     * @param latitude
     * @param longitude
     */
    private static VLocationInfo geocodeWithGoogle(Locale locale, double latitude, double longitude) {
        VLocationInfo result = null;
        try {
            if(locale == null) {
                locale = GlobalConfig.defaultLocale;
            }
            
            Map<String, String> param = new HashMap<String, String>();
            // gps地址：纬度double,经度double
            param.put("latlng", latitude + "," + longitude);
            param.put("sensor", "false");
            // Locale.toString gives forms such as "en_US", sent as the response language.
            param.put("language", locale.toString());
            
            HttpRequest2 httpRequest = HttpRequest2.get(HttpRequest2.appendParams("https://maps.googleapis.com/maps/api/geocode/json", param));
            int resCde = httpRequest.code();
            if(resCde < 200 || resCde >= 300) {
                return null;
            }
            String body = httpRequest.body();
            Logger.debug("GpsUtils", " query google result:" + body);
            if(StringUtils.isEmpty(body)) {
                return null;
            }

            JSONObject r = new JSONObject(body);
            if(!r.optString("status").equalsIgnoreCase("OK")) {
                // status down
                return null;
            }
            JSONArray jarr = r.optJSONArray("results");
            // optJSONArray yields null when "results" is absent; the resulting exception is caught
            // below and null is returned.
            if(jarr.length() > 0){
                // Only the first, most specific result is parsed.
                JSONObject resultObj = jarr.getJSONObject(0);
                result = parseGoogleResult(resultObj);
            }
            if(result != null) {
                // Coordinates are overwritten with the queried GCJ-02 values rather than taken
                // from the response.
                result.latitude = latitude;
                result.longitude = longitude;
                result.locale = locale;
            }
        }catch(Exception e) {
            Logger.error("GpsUtils", e);
        }
        return result;
    }
    
    /**
     * Walks address_components and routes each one by only the first entry of its "types" array.
     */
    private static VLocationInfo parseGoogleResult(JSONObject r) {
        VLocationInfo locationInfo = new VLocationInfo();
        if(r != null) {
            // formatted address
            locationInfo.address = StringUtils.nullToEmpty(r.optString("formatted_address"));

            // street number, street, district, city, province, postal code, country
            JSONArray jarr = r.optJSONArray("address_components");
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jo = jarr.optJSONObject(i);
                // A component lacking a types array throws here, which ends in the caller's catch
                // and a null result.
                String type = jo.optJSONArray("types").optString(0);
                // Independent check, so street_number never blocks the
                // route/district/city/province chain that follows.
                if ("street_number".equals(type)) {
                    locationInfo.streetNumber = StringUtils
                            .nullToEmpty(jo.optString("short_name"));
                }
                if ("route".equals(type)) {
                    locationInfo.street = StringUtils.nullToEmpty(jo
                            .optString("short_name"));
                } else if ("sublocality_level_1".equals(type)) {
                    locationInfo.district = StringUtils.nullToEmpty(jo
                            .optString("short_name"));
                } else if ("locality".equals(type)) {
                    locationInfo.city = StringUtils.nullToEmpty(jo
                            .optString("short_name"));
                } else if ("administrative_area_level_1".equals(type)) {
                    locationInfo.province = StringUtils.nullToEmpty(jo
                            .optString("short_name"));
                }
                // Third independent chain; the postal code is stored in formattedName.
                if ("postal_code".equals(type)) {
                    locationInfo.formattedName = StringUtils.nullToEmpty(jo
                            .optString("short_name"));
                } else if ("country".equals(type)) {
                    locationInfo.country = StringUtils.nullToEmpty(jo
                            .optString("long_name"));
                    // Long country names over 10 characters, e.g. "United Kingdom" at 14, are
                    // replaced by the component's short name.
                    if (locationInfo.country.length() > 10) {
                        locationInfo.country = StringUtils.nullToEmpty(jo
                                .optString("short_name"));
                    }
                }
            }
            if (StringUtils.isEmpty(locationInfo.province)) {
                locationInfo.province = locationInfo.province + " "
                        + locationInfo.formattedName;
            }
        }
        // As with Baidu, an info with no address is replaced by null.
        if(!locationInfo.hasAddress()) {
            locationInfo = null;
        }
        return locationInfo;
    }

}
