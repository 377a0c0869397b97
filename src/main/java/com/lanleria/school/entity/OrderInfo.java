/*
 * Outer reply whose info is a single OrderEntity.
 */
package com.lanleria.school.entity;

public class OrderInfo {

    private OrderEntity info;

    public OrderEntity getInfo() {
        return info;
    }
}
