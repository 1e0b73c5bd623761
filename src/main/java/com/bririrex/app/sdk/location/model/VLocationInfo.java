package com.bririrex.app.sdk.location.model;

import com.baidu.location.BDLocation;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class VLocationInfo {
    public String address = "";
    public String localName = "";
    public String country = "";
    public String formattedName = "";
    public String province = "";
    public String city = "";
    public int cityCode;
    public String district = "";
    public List<String> business;
    public String street = "";
    public String streetNumber = "";
    public double latitude;
    public double longitude;
    public Locale locale;

    public VLocationInfo(){}
    /**
     * Expects province/city/district/street/streetNumber separated by "/", the layout
     * getTemplateAddress produces. With fewer parts the fields before the missing one are kept,
     * the rest stay empty, and the error is only logged.
     */
    public VLocationInfo(String address){
        try {
            String[] addr_comps = address.split("/");
            // Stored without separators, so "A/B/C/D/E" becomes "ABCDE".
            this.address = address.replace("/", "");
            this.province = addr_comps[0];
            this.city = addr_comps[1];
            this.district = addr_comps[2];
            this.street = addr_comps[3];
            this.streetNumber = addr_comps[4];
        } catch (Exception e) {
            Logger.error("VLocationInfo", "create location exception: "+address);
        }
    }
    /**
     * A null location leaves every field at its default; the getters on BDLocation may return
     * null, which the address builders guard against.
     */
    public VLocationInfo(BDLocation location){
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            street = location.getStreet();
            streetNumber = location.getStreetNumber();
        }
    }
    public boolean hasAddress(){
        return !StringUtils.isEmpty(this.address);
    }

    /**
     *获取完整的地址信息
     */
    public String getFullAddress() {
        // A null locale counts as Chinese. Chinese order runs from large to small with no
        // separators; other languages run from small to large, joined with ", ".
        String language = locale == null ? "zh" : locale.getLanguage();
        String addr = "";
        if (language.equals("zh")) {
            addr = province == null ? "" : province;
            // Skips city when it equals province, as in municipalities, so the name is not
            // repeated.
            if (!StringUtils.isSame(city, province)) {
                if (city != null)
                    addr = StringUtils.isEmpty(addr) ? city : addr + city;
            }
            if (district != null)
                addr = addr + district;
            if (street != null)
                addr = addr + street;
            if (streetNumber != null)
                addr = addr + streetNumber;
        } else {
            if (!StringUtils.isEmpty(streetNumber))
                addr = streetNumber + " ";
            if (!StringUtils.isEmpty(street))
                addr = addr + street;
            if (!StringUtils.isEmpty(district))
                addr = addr + ", " + district;
            if (!StringUtils.isEmpty(city))
                addr = addr + ", " + city;
            if (!StringUtils.isSame(city, province)) {
                if (!StringUtils.isEmpty(province))
                    addr = StringUtils.isEmpty(addr) ? province : addr + ", " + province;
            }
            if (!StringUtils.isEmpty(country))
                addr = addr + ", " + country;
        }
        // Falls back to the raw address when every part is empty.
        return StringUtils.isEmpty(addr) ? address : addr;
    }

    /**
     *获取城市信息
     */
    public String getCityAddress() {
        String language = locale == null ? "zh" : locale.getLanguage();
        String addr = "";
        // Same rules as getFullAddress, stopping at city level.
        if (language.equals("zh")) {
            addr = province == null ? "" : province;
            if (!StringUtils.isSame(city, province)) {
                if (city != null)
                    addr = StringUtils.isEmpty(addr) ? city : addr + city;
            }
        } else {
            if (!StringUtils.isEmpty(city))
                addr = city;
            if (!StringUtils.isSame(city, province)) {
                if (!StringUtils.isEmpty(province))
                    addr = StringUtils.isEmpty(addr) ? province : addr + ", " + province;
            }
            if (!StringUtils.isEmpty(country))
                addr = addr + ", " + country;
        }
        return StringUtils.isEmpty(addr) ? address : addr;
    }

    /**
     *获取街道信息
     */
    public String getStreetAddress() {
        String language = locale == null ? "zh" : locale.getLanguage();
        String addr = "";
        // In Chinese, street is preferred over district after a "·"; if both are empty no
        // separator is added.
        if (language.equals("zh")) {
            addr = province == null ? "" : province;
            if (!StringUtils.isSame(city, province)) {
                if (city != null)
                    addr = StringUtils.isEmpty(addr) ? city : addr + city;
            }
            if (!StringUtils.isEmpty(street))
                addr = addr + "·" + street;
            else if (!StringUtils.isEmpty(district))
                addr = addr + "·" + district;
        } else {
            // If street and district are both empty but city is set, the result begins with ", ".
            if (!StringUtils.isEmpty(street))
                addr = street;
            else if (!StringUtils.isEmpty(district))
                addr = district;
            if (!StringUtils.isEmpty(city))
                addr = addr + ", " + city;
            if (!StringUtils.isSame(city, province)) {
                if (!StringUtils.isEmpty(province))
                    addr = StringUtils.isEmpty(addr) ? province : addr + ", " + province;
            }
            if (!StringUtils.isEmpty(country))
                addr = addr + ", " + country;
        }
        return StringUtils.isEmpty(addr) ? address : addr;
    }

    /**
     *获取模板地址
     */
    public String getTemplateAddress(){
        // The order here must match the split order in the String constructor. Null parts become
        // empty, so the slashes are always present.
        String templateAddress = "{province}/{city}/{district}/{street}/{street_number}";
        templateAddress = templateAddress.replace("{province}", province==null?"":province);
        templateAddress = templateAddress.replace("{city}", city==null?"":city);
        templateAddress = templateAddress.replace("{district}", district==null?"":district);
        templateAddress = templateAddress.replace("{street}", street==null?"":street);
        templateAddress = templateAddress.replace("{street_number}", streetNumber==null?"":streetNumber);
        return templateAddress;
    }

    @Override
    public String toString() {
        return "VLocationInfo [lat=" + latitude + ", lng=" + longitude + ", address=" + address +
                ", province="+province +", city="+city+", cityCode="+cityCode+", district="+district+
                ", business="+business+", street="+street+", street_number="+this.streetNumber+"]";
    }

}
