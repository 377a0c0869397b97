/*
 * Callbacks that deliver a GoodsResult, or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.GoodsResult;

public interface GoodsView extends IBaseView {
    void onGoodsSuccess(GoodsResult goods);

    void onGoodsError(int code, String msg);
}
