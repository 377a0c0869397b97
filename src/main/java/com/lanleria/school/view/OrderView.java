package com.lanleria.school.view;

import com.lanleria.school.entity.OrderEntity;

/**
 * Callbacks for submitting an order: the resulting OrderEntity, or an error code and message.
 */
public interface OrderView extends IBaseView {
    void onSubmitOrderSuccess(OrderEntity result);

    void onSubmitOrderError(int code, String msg);

}
