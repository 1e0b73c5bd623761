/*
 * Location record for one traffic event as placed on a map: identity is the id alone, and
 * getLatLng turns the stored coordinates into a Baidu LatLng, converting them from GPS unless
 * gpsType marks them as Baidu already.
 */
package com.bririrex.app.sdk.bz.report.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class VTraEventLocation implements Serializable {

    private static final long serialVersionUID = -1030772099068543136L;

    public long                 id = -1;
    public int                  carType = 0;
    /**
     * status starts at 2, the same value as TrafficEvent.TRAFFIC_EVT_SUBMIITED.
     */
    public int                  status = 2;
    public String               serialNum;
    public int                  wgType = TrafficEventType.defaultValue; //违规类型
    public long                 commitDate;
    public String               location;
    public double               latitude;
    public double               longitude;
    public int                  gpsType = 0; //0 GPS,1 BAIDU
    public String               plate;
    public String               coverImg;
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VTraEventLocation other = (VTraEventLocation) obj;
        if (id != other.id)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by xoring its high and low halves, so equal ids give
        // equal hashes as equals requires.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }
    
    @JsonIgnore
    public LatLng getLatLng(){
        LatLng ll = null;
        // Only gpsType 1 is used as is; 0 and any other value go through CoordinateConverter from
        // GPS.
        if(gpsType == 1){
            ll = new LatLng(latitude, longitude);
        }else{
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordType.GPS);
            ll = converter.coord(new LatLng(latitude, longitude)).convert();
        }
        return ll;
    }
}
