/*
 * Outer reply whose info is a single GoodsEntity.
 */
package com.lanleria.school.entity;

public class UnusedResult {

    private GoodsEntity info;

    public GoodsEntity getInfo() {
        return info;
    }
}
