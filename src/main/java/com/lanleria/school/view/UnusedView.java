/*
 * Callbacks for loading goods: loading toggles, then a GoodsResult or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.GoodsResult;

public interface UnusedView extends IBaseView {

    void showLoading();

    void hideLoading();

    void onUnusedSuccess(GoodsResult result);

    void onUnusedError(int code, String msg);
}
