/*
 * Keeps one process-wide copy of the latest location: its coordinates and the address parts of the
 * fix. getInstance builds the copy lazily with double-checked locking. The volatile field makes
 * the fully built instance visible to other threads. Each setter writes one field on its own, so
 * readers see whatever was last set for each field.
 */
package com.lanleria.school.manager;

/**
 * The last location fix, kept in memory: HomeFragment writes it, the lists and publish requests read it.
 */
public class LocationManager {

    private static volatile LocationManager mManager;

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both passed the outer check from building two instances.
     */
    public static LocationManager getInstance() {
        if (mManager == null) {
            synchronized (LocationManager.class) {
                if (mManager == null) {
                    mManager = new LocationManager();
                }
            }
        }
        return mManager;
    }

    private LocationManager() {

    }

    /**
     * Both coordinates read 0.0 until their setters first run.
     */
    private double mLongitude;
    private double mLatitude;
    private String mCountryName;
    private String mProvinceName;
    private String mCityName;
    private String mDistrictName;
    /**
     * Starts as an empty string rather than null, so getAddress returns a string before any fix
     * unless null is set.
     */
    private String mAddress = "";
    private String mStreet;
    private String mTown;

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setDistrictName(String districtName) {
        mDistrictName = districtName;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public void setTown(String town) {
        mTown = town;
    }
}
