package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

/**
 * Callbacks for a report request: a SimpleEntity result, or an error code and message.
 */
public interface ReportView extends IBaseView {
    void onReportSuccess(SimpleEntity result);

    void onReportError(int code, String msg);
}
