/*
 * Maps a located city to the server's city code, or to UNKNOWN when the location can't be used.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.GpsUtil;

/**
 * 城市编码
 */
public class CityCode {
    public static final int UNKNOWN = -1;
    public static final int HEAD_CODE_CHINA = 0x1000;



    public static int getSvrCityCode(VLocationInfo city){
        int cityCode = CityCode.UNKNOWN;
        // Requires an address, a positive city code and coordinates that GpsUtil accepts; for
        // example, 131 becomes 0x1000 + 131 = 4227.
        if(city != null && city.hasAddress() && city.cityCode > 0 && !GpsUtil.isInvalidLocation(city.latitude,city.longitude)) {
            cityCode = HEAD_CODE_CHINA + city.cityCode;
        }
        return cityCode;
    }

}
