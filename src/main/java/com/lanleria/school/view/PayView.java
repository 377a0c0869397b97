package com.lanleria.school.view;

import com.lanleria.school.entity.PayEntity;

/**
 * Callbacks for loading an order number as a PayEntity, or an error code and message.
 */
public interface PayView extends IBaseView {
    void onLoadOrderNoSuccess(PayEntity result);

    void onLoadOrderNoError(int code, String msg);
}
