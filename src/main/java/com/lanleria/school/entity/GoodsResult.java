package com.lanleria.school.entity;

import java.util.List;

/** Goods reply: a list in data, or a page in info. */
public class GoodsResult {

    private List<GoodsEntity> data;
    private GoodsInfo info;

    public List<GoodsEntity> getData() {
        return data;
    }

    public GoodsInfo getInfo() {
        return info;
    }
}
