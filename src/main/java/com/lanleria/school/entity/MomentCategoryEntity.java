/*
 * Holds a single typename for one moment category.
 */
package com.lanleria.school.entity;

public class MomentCategoryEntity {

    private String typename;

    public String getTypename() {
        return typename;
    }
}
