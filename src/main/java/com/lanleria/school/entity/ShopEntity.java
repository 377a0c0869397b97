/*
 * Holds one shop item: an id, title, price string, a single litpic and an imgs list, a description
 * and a gourl string, all read-only. It is Serializable for passing whole in a Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;
import java.util.List;

public class ShopEntity implements Serializable {

    private int id;
    private String title;
    private String price;
    private String litpic;
    private List<String> imgs;
    private String description;
    private String gourl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getLitpic() {
        return litpic;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getDescription() {
        return description;
    }

    public String getGourl() {
        return gourl;
    }
}
