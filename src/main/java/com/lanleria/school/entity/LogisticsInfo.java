/*
 * Holds the LogisticsEntity lines in data, in the order the list holds them.
 */
package com.lanleria.school.entity;

import java.util.List;

public class LogisticsInfo {

    private List<LogisticsEntity> data;

    public List<LogisticsEntity> getData() {
        return data;
    }
}
