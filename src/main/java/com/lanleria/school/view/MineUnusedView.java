package com.lanleria.school.view;

import com.lanleria.school.entity.GoodsInfo;

/**
 * Callbacks for loading goods as a GoodsInfo and for a sold-out request, each with its own error
 * callback.
 */
public interface MineUnusedView extends IBaseView {
    void onUnusedSuccess(GoodsInfo result);

    void onUnusedError(int code, String msg);

    void onSoldOutUnusedSuccess(String result);

    void onSoldOutUnusedError(int code, String msg);
}
