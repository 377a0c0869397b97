/*
 * Holds a list of NoticeEntity items in data.
 */
package com.lanleria.school.entity;

import java.util.List;

public class NoticeInfo {

    private List<NoticeEntity> data;

    public List<NoticeEntity> getData() {
        return data;
    }
}
