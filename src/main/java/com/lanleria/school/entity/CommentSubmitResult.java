/*
 * Outer reply whose info is a single CommentEntity rather than a list.
 */
package com.lanleria.school.entity;

public class CommentSubmitResult {

    private CommentEntity info;

    public CommentEntity getInfo() {
        return info;
    }
}
