/*
 * Small enums for request mode, area level starting from province, and sex.
 */
package com.lanleria.school.constant;

public class EnumConstant {

    public enum RequestType{
        LOAD, REFRESH,LOAD_MORE
    }

    public enum AreaType {
        PROVINCE, CITY, AREA;
    }

    public enum SexType {
        MALE, FEMALE;
    }
}
