/*
 * Holds the list of MessageEntity items in data.
 */
package com.lanleria.school.entity;

import java.util.List;

public class MessageResult {

    private List<MessageEntity> data;

    public List<MessageEntity> getData() {
        return data;
    }
}
