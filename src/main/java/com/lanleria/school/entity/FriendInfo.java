/*
 * Holds a list of FriendEntity entries in data.
 */
package com.lanleria.school.entity;

import java.util.List;

public class FriendInfo {

    private List<FriendEntity> data;

    public List<FriendEntity> getData() {
        return data;
    }
}
