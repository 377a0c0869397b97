package com.lanleria.school.view;

import com.lanleria.school.entity.OrderEntity;

import java.util.List;

/**
 * Callbacks for an order screen: loading the order list, deleting an order and receiving an order.
 * Each request has a separate success and error pair, and deleting and receiving return a string.
 */
public interface MineOrderView extends IBaseView {
    void onLoadMineOrderListSuccess(List<OrderEntity> result);

    void onLoadMineOrderListError(int code, String msg);

    void onDeleteOrderSuccess(String result);

    void onDeleteOrderError(int code, String msg);

    void onReceivingOrderSuccess(String result);

    void onReceivingOrderError(int code, String msg);

}
