/*
 * Pairs a parent catname with its list of child categories; child stays null if never filled.
 */
package com.lanleria.school.entity;

import java.util.List;

public class CategorySubEntity {

    private String catname;
    private List<CategoryEntity> child;

    public String getCatname() {
        return catname;
    }

    public List<CategoryEntity> getChild() {
        return child;
    }
}
