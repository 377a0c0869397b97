/*
 * Holds one notice: text fields, type strings, an int leixing, isread, addtime and a nested
 * UserEntity. It is a MultiItemEntity, so its row type comes from setItemType and is 0 until set.
 * It is also Serializable, so it can be passed whole.
 */
package com.lanleria.school.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class NoticeEntity implements MultiItemEntity, Serializable {

    private int id;
    private int uid;
    private int aid;
    private String title;
    private String body;
    private String content;
    private String pinglun;
    private String molds;
    private String type;
    private int leixing;
    private int isread;
    private String addtime;
    private UserEntity userinfo;
    private int itemType;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return content;
    }

    public String getPinglun() {
        return pinglun;
    }

    public String getMolds() {
        return molds;
    }

    public String getType() {
        return type;
    }

    public int getLeixing() {
        return leixing;
    }


    /**
     * Changes only this object; nothing here reports the read state anywhere else.
     */
    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getAddtime() {
        return addtime;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Choose the row type before binding; getItemType returns whatever value was last set here.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
