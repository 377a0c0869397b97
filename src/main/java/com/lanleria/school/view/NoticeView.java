package com.lanleria.school.view;

import com.lanleria.school.entity.NoticeInfo;
import com.lanleria.school.entity.SimpleEntity;

/**
 * Callbacks for notices: loading them as a NoticeInfo, loading unread status as a SimpleEntity,
 * and deleting, each with its own error callback.
 */
public interface NoticeView extends IBaseView {
    void onSuccess(NoticeInfo result);

    void onError(int code, String msg);

    void onLoadUnreadSuccess(SimpleEntity result);

    void onLoadUnreadError(int code, String msg);

    void onDeleteSuccess(String result);

    void onDeleteError(int code, String msg);
}
