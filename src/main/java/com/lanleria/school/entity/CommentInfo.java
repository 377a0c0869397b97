/*
 * Holds a list of comments in data; each may carry nested replies.
 */
package com.lanleria.school.entity;

import java.util.List;

public class CommentInfo {

    private List<CommentEntity> data;

    public List<CommentEntity> getData() {
        return data;
    }
}
