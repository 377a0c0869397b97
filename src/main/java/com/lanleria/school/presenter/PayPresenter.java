/*
 * Asks PayModel for a PayEntity for an order id and a type string. It then passes the whole
 * entity, or the error code and message, to the view.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.PayEntity;
import com.lanleria.school.model.PayModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.PayView;

public class PayPresenter extends BasePresenter<PayView, PayModel> {

    @Override
    protected PayModel attachModel() {
        return new PayModel();
    }

    /**
     * No loading signal is sent because onStart is empty, and no onDetach override is declared.
     */
    public void loadOrderNo(int order, String type) {
        mModel.requestOrderNo(order, type, new IResponseListener<PayEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadOrderNoError(code, message);
            }

            @Override
            public void onSuccess(PayEntity entity) {
                mView.onLoadOrderNoSuccess(entity);
            }
        });
    }
}
