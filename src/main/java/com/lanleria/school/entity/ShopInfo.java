/*
 * Outer reply whose info is a single ShopEntity.
 */
package com.lanleria.school.entity;

public class ShopInfo {

    private ShopEntity info;

    public ShopEntity getInfo() {
        return info;
    }
}
