/*
 * Outer reply object whose info holds the circle payload.
 */
package com.lanleria.school.entity;

public class CircleResult {

    private CircletInfo info;

    public CircletInfo getInfo() {
        return info;
    }
}
