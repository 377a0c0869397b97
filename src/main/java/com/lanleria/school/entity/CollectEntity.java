/*
 * Holds one collected item with read-only getters. price stays a string, so it must be parsed
 * before arithmetic.
 */
package com.lanleria.school.entity;

public class CollectEntity {

    private int id;
    private int uid;
    private String title;
    private String price;
    private int xiangyao;
    private String litpic;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getXiangyao() {
        return xiangyao;
    }

    public String getLitpic() {
        return litpic;
    }
}
