/*
 * Outer reply whose info carries the NoticeInfo list.
 */
package com.lanleria.school.entity;

public class NoticeResult {

    private NoticeInfo info;

    public NoticeInfo getInfo() {
        return info;
    }
}
