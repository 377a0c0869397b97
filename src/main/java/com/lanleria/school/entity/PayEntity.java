/*
 * Holds payment parameters as strings with read-only getters. Fields that the reply leaves out
 * stay null, so callers check the ones their payment route needs.
 */
package com.lanleria.school.entity;

/** Payment parameters: WeChat fields, or the Alipay order string in info. */
public class PayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Stored and returned unchanged; nothing here computes or checks it.
     */
    private String sign;
    private String info;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getInfo() {
        return info;
    }
}
