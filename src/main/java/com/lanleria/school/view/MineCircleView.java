package com.lanleria.school.view;

import com.lanleria.school.entity.CircletInfo;

/**
 * Callbacks for loading circles as a CircletInfo and for deleting a circle, each with its own
 * error callback.
 */
public interface MineCircleView extends IBaseView {
    void onCircleSuccess(CircletInfo result);

    void onCircleError(int code, String msg);

    void onDeleteCircleSuccess(String result);

    void onDeleteCircleError(int code, String msg);
}
