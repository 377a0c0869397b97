/*
 * Holds one circle category's tid and typename, read-only.
 */
package com.lanleria.school.entity;

public class CircleCategoryEntity {

    private int tid;
    private String typename;

    public int getTid() {
        return tid;
    }

    public String getTypename() {
        return typename;
    }
}
