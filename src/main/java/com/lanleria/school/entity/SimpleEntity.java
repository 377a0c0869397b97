package com.lanleria.school.entity;

/** Generic action reply: message text or a single value, and a count. */
public class SimpleEntity {

    private String info;
    private int nums;

    public String getInfo() {
        return info;
    }

    public int getNums() {
        return nums;
    }
}
