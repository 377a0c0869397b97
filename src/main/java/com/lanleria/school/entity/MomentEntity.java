/*
 * Holds one moment post with a title, images, counters and the poster's UserEntity. It is
 * Serializable, and UserEntity is too. The zan count and the isZan flag have setters, so both can
 * change on a loaded object.
 */
package com.lanleria.school.entity;

import java.io.Serializable;
import java.util.List;

public class MomentEntity implements Serializable {

    private int id;
    private int uid;
    private String title;
    private List<String> imgs;
    private int isniming;
    private long addtime;
    private int zan;
    private boolean isZan;
    private int renums;
    private UserEntity userinfo;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getIsniming() {
        return isniming;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getZan() {
        return zan;
    }

    /**
     * The int overload sets the count; setZan(boolean) further down sets isZan, and the argument
     * type decides which one runs.
     */
    public void setZan(int zan) {
        this.zan = zan;
    }

    public boolean isZan() {
        return isZan;
    }

    public int getRenums() {
        return renums;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }
}
