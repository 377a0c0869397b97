/*
 * Callbacks for two unread-count requests, all and notice-only, each delivering a SimpleEntity on
 * success or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

public interface UnreadView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onLoadAllUnreadSuccess(SimpleEntity entity);

    void onLoadAllUnreadError(int code, String msg);

    void onLoadNoticeUnreadSuccess(SimpleEntity entity);

    void onLoadNoticeUnreadError(int code, String msg);
}
