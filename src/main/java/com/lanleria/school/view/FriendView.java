/*
 * Callbacks for four concern requests: an is-concern check, the concern list, adding and
 * cancelling. Each request reports through its own success and error pair, and adding and
 * cancelling return a plain string.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.SimpleEntity;

public interface FriendView extends IBaseView {
    void onIsConcernSuccess(SimpleEntity result);

    void onIsConcernError(int code, String msg);

    void onConcernListSuccess(FriendInfo result);

    void onConcernListError(int code, String msg);

    void onAddConcernSuccess(String result);

    void onAddConcernError(int code, String msg);

    void onCancelConcernSuccess(String result);

    void onCancelConcernError(int code, String msg);
}
