/*
 * Outer reply whose info carries the CommentInfo list.
 */
package com.lanleria.school.entity;

public class CommentResult {

    private CommentInfo info;

    public CommentInfo getInfo() {
        return info;
    }
}
