/*
 * Drives an order list view through MineOrderModel: loading orders by type, deleting an order, and
 * confirming receipt. Each call hands an int to the model with an anonymous listener, which routes
 * the error code and message, or the result, to its own pair of view callbacks. No onDetach
 * override is declared here, so the base class behavior applies unchanged.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MineOrderModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MineOrderView;

import java.util.List;

public class MineOrderPresenter extends BasePresenter<MineOrderView, MineOrderModel> {

    @Override
    protected MineOrderModel attachModel() {
        return new MineOrderModel();
    }

    /**
     * type is forwarded as is, and the success callback receives the full List<OrderEntity>.
     */
    public void loadOrderList(int type) {
        mModel.requestOrderList(type, new IResponseListener<List<OrderEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadMineOrderListError(code, message);
            }

            @Override
            public void onSuccess(List<OrderEntity> orders) {
                mView.onLoadMineOrderListSuccess(orders);
            }
        });
    }

    /**
     * Deletion and receipt confirmation both reduce the SimpleEntity to its info value before
     * calling the view. A null entity would throw NullPointerException at getInfo.
     */
    public void deleteOrder(int id) {
        mModel.requestDeleteOrder(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onDeleteOrderError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onDeleteOrderSuccess(entity.getInfo());
            }
        });
    }

    public void confirmReceiving(int id) {
        mModel.requestConfirmReceiving(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onReceivingOrderError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onReceivingOrderSuccess(entity.getInfo());
            }
        });
    }

}
