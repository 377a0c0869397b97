/*
 * Pairs a touid with a UserEntity; read-only.
 */
package com.lanleria.school.entity;

public class FriendEntity {

    private int touid;
    private UserEntity userinfo;

    public int getTouid() {
        return touid;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }
}
