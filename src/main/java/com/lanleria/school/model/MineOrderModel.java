/*
 * Sends three POST calls under the shop path: a status-filtered order list, deleting one order by
 * id, and the querenOrder call for one id. All three use the single REQUEST_ORDER_LIST tag, so the
 * one cancelTag in onDestroy stops whichever of them is pending. Failures reach the listener as
 * code -1 with an empty message. A code 200 reply is passed to onSuccess without checking data for
 * null.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class MineOrderModel extends BaseModel {

    /**
     * This tag is shared by all three requests below, not one tag per endpoint.
     */
    private final static String REQUEST_ORDER_LIST = "RequestOrderList";

    @Override
    public void onDestroy() {
        // The base class teardown runs first, then the shared tag is cancelled.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_ORDER_LIST);
    }

    /**
     * Sends status as an int form parameter and returns the decoded list of orders. No page or
     * size is sent, so everything the server returns for that status arrives in one call.
     */
    public void requestOrderList(int status, final IResponseListener<List<OrderEntity>> listener) {
        OkGo.<BaseResponse<List<OrderEntity>>>post("https://market.example/api/v1/shop/myOrder")
                .tag(REQUEST_ORDER_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("status", status)
                .execute(new JsonCallback<BaseResponse<List<OrderEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<OrderEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<OrderEntity>>> response) {
                        super.onError(response);
                        // Transport failures give code -1 and an empty message. A caller that
                        // shows the message must supply its own text.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<OrderEntity>>> response) {
                        BaseResponse<List<OrderEntity>> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // Any 200 reply goes to onSuccess, even with null data, so the
                            // listener must handle a null list.
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Deletes the order with this id. It uses the list tag, so cancelling that tag also cancels a
     * pending delete.
     */
    public void requestDeleteOrder(int id, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/shop/myOrderDel")
                .tag(REQUEST_ORDER_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // The SimpleEntity is forwarded as decoded, and it may be null on code
                            // 200.
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Posts the order id to the querenOrder endpoint. Its flow matches delete: code -1 with an
     * empty message on failure, and data passed unchecked on 200.
     */
    public void requestConfirmReceiving(int id, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/shop/querenOrder")
                .tag(REQUEST_ORDER_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
