/*
 * Outer reply whose info carries the FriendInfo list.
 */
package com.lanleria.school.entity;

public class FriendResult {

    private FriendInfo info;

    public FriendInfo getInfo() {
        return info;
    }
}
