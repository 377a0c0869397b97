/*
 * Holds one area record with read-only getters, Serializable for passing whole in a Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class AreaEntity implements Serializable {

    private int id;
    private String cityName;
    private String mergerName;
    /**
     * The coordinates stay as strings, so callers must parse them before doing any arithmetic.
     */
    private String longitude;
    private String latitude;

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMergerName() {
        return mergerName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
