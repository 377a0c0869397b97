/*
 * Holds one logistics entry: a context string and a time string.
 */
package com.lanleria.school.entity;

public class LogisticsEntity {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
