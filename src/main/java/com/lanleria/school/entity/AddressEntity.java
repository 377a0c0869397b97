/*
 * Holds one address record with read-only getters; nothing in the class sets its fields, so each
 * stays 0 or null unless filled from outside. Being Serializable, an instance can travel whole in
 * an Intent extra or a Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class AddressEntity implements Serializable {

    private int id;
    private String name;
    private String phone;
    private int area;
    private String areaname;
    private String address;
    private String zipcode;
    /**
     * An int rather than a boolean; 0 when absent.
     */
    private int isdefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getArea() {
        return area;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public int getIsdefault() {
        return isdefault;
    }
}
