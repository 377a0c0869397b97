/*
 * Holds one comment, and in child its nested replies of the same type, so comments form a tree of
 * any depth. Each comment has flat author fields (username, faceimg) as well as a userinfo object,
 * and its addtime is a string.
 */
package com.lanleria.school.entity;

import java.util.List;

public class CommentEntity {

    private int id;
    private int uid;
    private String username;
    private String faceimg;
    private String body;
    private String addtime;
    private String touser;
    private UserEntity userinfo;
    /**
     * Null or empty for a comment with no replies; walk the tree recursively to reach every level.
     */
    private List<CommentEntity> child;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public String getBody() {
        return body;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTouser() {
        return touser;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public List<CommentEntity> getChild() {
        return child;
    }
}
