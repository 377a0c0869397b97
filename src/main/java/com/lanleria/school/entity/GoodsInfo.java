/*
 * Holds a list of GoodsEntity items in data, or null if absent.
 */
package com.lanleria.school.entity;

import java.util.List;

public class GoodsInfo {

    private List<GoodsEntity> data;

    public List<GoodsEntity> getData() {
        return data;
    }
}
