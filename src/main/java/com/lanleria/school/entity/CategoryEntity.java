/*
 * Holds one category's cid, catname and litpic with read-only getters; it is Serializable, so it
 * can be passed in a Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

    private int cid;
    private String catname;
    private String litpic;

    public int getCid() {
        return cid;
    }

    public String getCatname() {
        return catname;
    }

    public String getLitpic() {
        return litpic;
    }
}
