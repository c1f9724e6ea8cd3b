// Stand-in for the AMap location SDK (the served 6.5.1 reports to amap.com hosts): AMapLocation, a position fix
// with its address and an error code (0 when the fix succeeded).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String poiName;
    private String aoiName;
    private String address;
    private String cityCode;
    private String adCode;

    private AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Address fields come only from the fix's extras bundle, so a plain platform fix leaves every
     * address getter returning null; the real SDK gets addresses from its own location service.
     */
    AMapLocation(Location fix) {
        super(fix);
        Bundle extras = fix.getExtras();
        if (extras != null) {
            province = extras.getString("province");
            city = extras.getString("city");
            district = extras.getString("district");
            street = extras.getString("street");
            streetNum = extras.getString("streetNum");
            poiName = extras.getString("poiName");
            aoiName = extras.getString("aoiName");
            address = extras.getString("address");
            cityCode = extras.getString("cityCode");
            adCode = extras.getString("adCode");
        }
    }

    static AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }

    void dropAddress() {
        province = city = district = street = streetNum = poiName = aoiName = address = cityCode = adCode = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
