/*
 * Submits an order and loads order details through OrderModel. On success, both requests unwrap
 * the returned OrderInfo with getInfo. Both report through the same onSubmitOrderError and
 * onSubmitOrderSuccess view callbacks, so the callback alone does not show which request answered.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.OrderInfo;
import com.lanleria.school.model.OrderModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.OrderView;

public class OrderPresenter extends BasePresenter<OrderView, OrderModel> {

    @Override
    protected OrderModel attachModel() {
        return new OrderModel();
    }

    /**
     * On success the view receives only info.getInfo().
     */
    public void submitOrder(int id, String nums, String name, String phone, String address) {
        // nums, name, phone and address are strings passed on unchecked, and id is the only int.
        mModel.requestSubmitOrder(id, nums, name, phone, address, new IResponseListener<OrderInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitOrderError(code, message);
            }

            @Override
            public void onSuccess(OrderInfo info) {
                mView.onSubmitOrderSuccess(info.getInfo());
            }
        });
    }

    /**
     * Uses the submit callbacks, so a failure here reaches onSubmitOrderError.
     */
    public void loadOrderDetails(int id) {
        mModel.requestOrderDetails(id, new IResponseListener<OrderInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitOrderError(code, message);
            }

            @Override
            public void onSuccess(OrderInfo info) {
                mView.onSubmitOrderSuccess(info.getInfo());
            }
        });
    }
}
