/*
 * Holds one user's profile: an id, username, sex, phone, email, faceimg and birthday, isauth and
 * status ints, an authentication string, and a list of SchoolEntity. Unlike most entities here it
 * has setters, so a loaded profile can be edited in place; email and school have getters only. It
 * is Serializable, and so is SchoolEntity.
 */
package com.lanleria.school.entity;

import java.io.Serializable;
import java.util.List;

public class UserEntity implements Serializable {

    private int id;
    private String username;
    /**
     * sex, isauth and status are ints whose codes are not defined in this class.
     */
    private int sex;
    private String phone;
    private String email;
    private String faceimg;
    private String birthday;
    private int isauth;
    private int status;
    private String authentication;
    /**
     * Can be null or empty; GoodsEntity holds a single SchoolEntity instead of a list.
     */
    private List<SchoolEntity> school;

    public int getId() {
        return id;
    }

    /**
     * Setters change only this object; nothing here saves the change.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public List<SchoolEntity> getSchool() {
        return school;
    }
}
