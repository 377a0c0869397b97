/*
 * Holds one school record with read-only getters. It is Serializable, which UserEntity and
 * GoodsEntity need in order to serialize the SchoolEntity values they hold.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class SchoolEntity implements Serializable {

    private String schoolname;
    private int tid;
    private String xueli;
    private String syear;
    private String yuanxi;

    public String getSchoolname() {
        return schoolname;
    }

    public int getTid() {
        return tid;
    }

    public String getXueli() {
        return xueli;
    }

    public String getSyear() {
        return syear;
    }

    public String getYuanxi() {
        return yuanxi;
    }
}
