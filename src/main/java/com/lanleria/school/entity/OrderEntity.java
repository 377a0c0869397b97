/*
 * Holds one order: orderno, status and addtime, the name, phone and address, flat title, litpic
 * and price copies, nums and amount, the kuaidi_ strings, and the nested GoodsEntity. It is
 * Serializable along with GoodsEntity and that type's nested objects, so an order can be passed
 * whole in a Bundle.
 */
package com.lanleria.school.entity;

import java.io.Serializable;

public class OrderEntity implements Serializable {

    private int id;
    private int aid;
    private String orderno;
    private int status;
    private long addtime;
    private String name;
    private String phone;
    private String address;
    private String title;
    private String litpic;
    /**
     * price and amount are strings while nums is an int, so any arithmetic needs parsing first.
     */
    private String price;
    private int nums;
    private String amount;
    private String kuaidi_name;
    private String kuaidi_daima;
    private String kuaidi_no;
    /**
     * A nested goods record, separate from the flat title, litpic and price fields above; it is
     * null if the reply leaves it out.
     */
    private GoodsEntity goods;

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getStatus() {
        return status;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getPrice() {
        return price;
    }

    public int getNums() {
        return nums;
    }

    public String getAmount() {
        return amount;
    }

    public String getKuaidi_name() {
        return kuaidi_name;
    }

    public String getKuaidi_daima() {
        return kuaidi_daima;
    }

    public String getKuaidi_no() {
        return kuaidi_no;
    }

    public GoodsEntity getGoods() {
        return goods;
    }
}
