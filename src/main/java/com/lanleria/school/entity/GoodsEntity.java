/*
 * Holds one goods record: ids, title and description, several price strings, images, int counters
 * and flags, status, addtime, and nested UserEntity and SchoolEntity. It is Serializable, and so
 * are both nested types, which serializing the whole object requires. Only is_shouchang has a
 * setter, so it is the one field a caller can change on a loaded object.
 */
package com.lanleria.school.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsEntity implements Serializable {

    private int id;
    private int uid;
    private int tid;
    private String title;
    private String description;
    /**
     * Price values are strings, so no floating-point rounding applies to them, but they must be
     * parsed before any arithmetic.
     */
    private String price;
    private String yuanjia;
    private String pricing;
    private String chengdu;
    private int shuliang;
    private List<String> imgs;
    private String litpic;
    private int xiangyao;
    private int hits;
    private int is_shouchang;
    private int status;
    private long addtime;
    private UserEntity userinfo;
    private SchoolEntity school;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getYuanjia() {
        return yuanjia;
    }

    public String getPricing() {
        return pricing;
    }

    public String getChengdu() {
        return chengdu;
    }

    public int getShuliang() {
        return shuliang;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getLitpic() {
        return litpic;
    }

    public int getXiangyao() {
        return xiangyao;
    }

    public int getHits() {
        return hits;
    }

    public int getIs_shouchang() {
        return is_shouchang;
    }

    /**
     * The only setter in the class; it changes this object alone, not a copy that was already
     * serialized elsewhere.
     */
    public void setIs_shouchang(int is_shouchang) {
        this.is_shouchang = is_shouchang;
    }

    public int getStatus() {
        return status;
    }

    public long getAddtime() {
        return addtime;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public SchoolEntity getSchool() {
        return school;
    }
}
