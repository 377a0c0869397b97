/*
 * Holds one circle post: a title, images or a video_img, several int flags and counters, addtime
 * and the poster's UserEntity. Most fields are read-only. The zan count, the isZan flag and hits
 * have setters, so they can be changed on an object that is already loaded.
 */
package com.lanleria.school.entity;

import java.util.List;

public class CircleEntity {

    private int id;
    private int uid;
    private String title;
    private List<String> imgs;
    private int is_video;
    private String video_img;
    private int is_niming;
    private long addtime;
    private int zan;
    /**
     * This is separate from zan: the flag and the count are written by different setZan overloads.
     */
    private boolean isZan;
    private int hits;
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

    public int getIs_video() {
        return is_video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public int getIs_niming() {
        return is_niming;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getZan() {
        return zan;
    }

    /**
     * Sets the count; setZan(boolean) further down sets the isZan flag, and the argument type
     * decides which one runs.
     */
    public void setZan(int zan) {
        this.zan = zan;
    }

    public boolean isZan() {
        return isZan;
    }

    public int getHits() {
        return hits;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setHits(int hits) {
        this.hits = hits;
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
