/*
 * Holds the info object that LogisticsModel reads from a tracking reply through getInfo().
 */
package com.lanleria.school.model;

import com.lanleria.school.entity.LogisticsInfo;

public class LogisticsResult {

    private LogisticsInfo info;

    public LogisticsInfo getInfo() {
        return info;
    }

    public void setInfo(LogisticsInfo info) {
        this.info = info;
    }

}
