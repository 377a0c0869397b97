/*
 * Outer reply whose info is the list of CollectEntity items, or null if absent.
 */
package com.lanleria.school.entity;

import java.util.List;

public class CollectResult {

    private List<CollectEntity> info;

    public List<CollectEntity> getInfo() {
        return info;
    }
}
