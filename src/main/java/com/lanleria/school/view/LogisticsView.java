package com.lanleria.school.view;

import com.lanleria.school.entity.LogisticsEntity;

import java.util.List;

/**
 * Callbacks for loading logistics records as a list, or an error code and message when loading
 * fails.
 */
public interface LogisticsView extends IBaseView {
    void onLoadLogisticsSuccess(List<LogisticsEntity> result);

    void onLoadLogisticsError(int code, String msg);
}
