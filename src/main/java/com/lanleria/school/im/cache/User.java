/*
 * Holds one cached chat user with plain getters and setters; its username, nickname and avatar
 * carry the same three names as the columns of the user table that DBOpenHelper creates.
 */
package com.lanleria.school.im.cache;

/**
 * 本地缓存的聊天用户信息
 */
public class User {

    private String username;
    private String nickname;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
