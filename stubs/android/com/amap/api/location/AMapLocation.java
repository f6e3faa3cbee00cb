// Stand-in for AMap location's com.amap.api.location.AMapLocation: a platform Location with an address and error code.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * Only four address fields exist, taken from an Android Address and left empty when a part is
 * unknown; the AMap class carries more, filled by its own service.
 */
public class AMapLocation extends Location {

    private int mErrorCode;
    private String mErrorInfo = "success";
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    private String mRoad = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    /**
     * province = adminArea, city = locality, district = subLocality, road = thoroughfare.
     */
    void setAddress(Address address) {
        mProvince = nullToEmpty(address.getAdminArea());
        mCity = nullToEmpty(address.getLocality());
        mDistrict = nullToEmpty(address.getSubLocality());
        mRoad = nullToEmpty(address.getThoroughfare());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 0 on success.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getRoad() {
        return mRoad;
    }
}
