/*
 * Wraps two authenticated shop order endpoints: submitting an order with quantity and contact
 * details, and reading an order by id. Both requests use the REQUEST_ORDER_SUBMIT tag, so
 * onDestroy cancels either kind of pending call at once, after first running the base class
 * teardown. Each request reports onStart, then either onSuccess with body.data when the code is
 * 200 or onError with the server's code and message. Transport failures become onError(-1, "").
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.OrderInfo;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class OrderModel extends BaseModel {
    private static final String REQUEST_ORDER_SUBMIT = "RequestSubmitOrder";

    /**
     * Runs the superclass teardown first, then cancels every queued or running call under the
     * shared order tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_ORDER_SUBMIT);
    }

    /**
     * nums is a String and is sent exactly as given, so the caller decides its format. name, phone
     * and address are also sent as given, with no checks, alongside the int id.
     */
    public void requestSubmitOrder(int id, String nums, String name, String phone, String address, final IResponseListener<OrderInfo> listener) {
        OkGo.<BaseResponse<OrderInfo>>post("https://service.example/api/v1/shop/addShoporder")
                .tag(REQUEST_ORDER_SUBMIT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("nums", nums)
                .params("name", name)
                .params("phone", phone)
                .params("address", address)
                .execute(new JsonCallback<BaseResponse<OrderInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<OrderInfo>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<OrderInfo>> response) {
                        super.onError(response);
                        // Transport failures carry no server code, so they reach the listener as
                        // -1 with an empty message.
                        listener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<OrderInfo>> response) {
                        BaseResponse<OrderInfo> body = response.body();
                        // No null-data check: a 200 reply with missing data reaches onSuccess as
                        // null.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * Uses the submit tag too, so cancelling that tag also stops a details request that is still
     * pending.
     */
    public void requestOrderDetails(int id, final IResponseListener<OrderInfo> listener) {
        OkGo.<BaseResponse<OrderInfo>>post("https://service.example/api/v1/shop/readOrder")
                .tag(REQUEST_ORDER_SUBMIT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<OrderInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<OrderInfo>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<OrderInfo>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<OrderInfo>> response) {
                        BaseResponse<OrderInfo> body = response.body();
                        // Same rule as submit: code 200 forwards body.data as it is, and any other
                        // code forwards the server's code and message.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }

}
