// Plain stand-in for Baidu location's BDLocation: does no real work, lets the app's code run; the fix that
// LocationClient reports (filled from the baidu.location setting, or empty for a failure).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    double longitude = Double.MIN_VALUE;
    double latitude = Double.MIN_VALUE;
    String country;
    String province;
    String city;
    String district;
    String addrStr;
    String street;
    String town;
    String locationDescribe;
    final List<Poi> poiList = new ArrayList<>();

    BDLocation() {
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCountry() {
        return country;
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

    public String getAddrStr() {
        return addrStr;
    }

    public String getStreet() {
        return street;
    }

    public String getTown() {
        return town;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
