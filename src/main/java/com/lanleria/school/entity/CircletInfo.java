package com.lanleria.school.entity;

import java.util.List;

/** Circle reply: a page in data, or one circle in info. */
public class CircletInfo {

    private List<CircleEntity> data;
    private CircleEntity info;

    public List<CircleEntity> getData() {
        return data;
    }

    public CircleEntity getInfo() {
        return info;
    }
}
