/*
 * Holds one message with both sides' ids, names and faceimgs, plus the body, addtime and
 * noread_num. It implements MultiItemEntity, so a multi-type list adapter chooses the row layout
 * from getItemType. Nothing in the class chooses itemType; a caller sets it with setItemType, and
 * until then it is 0.
 */
package com.lanleria.school.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageEntity implements MultiItemEntity {

    private int id;
    private int uid;
    private int touid;
    private String username;
    private String faceimg;
    private String tousername;
    private String tofaceimg;
    private String body;
    private String addtime;
    private int noread_num;
    private int itemType;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getTouid() {
        return touid;
    }

    public String getUsername() {
        return username;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public String getTousername() {
        return tousername;
    }

    public String getTofaceimg() {
        return tofaceimg;
    }

    public String getBody() {
        return body;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getNoread_num() {
        return noread_num;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Call this before the item is bound, so that the adapter picks the intended layout.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
