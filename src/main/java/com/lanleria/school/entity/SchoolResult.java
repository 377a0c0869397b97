/*
 * Outer reply whose info is the list of SchoolEntity items.
 */
package com.lanleria.school.entity;

import java.util.List;

public class SchoolResult {

    private List<SchoolEntity> info;

    public List<SchoolEntity> getInfo() {
        return info;
    }
}
