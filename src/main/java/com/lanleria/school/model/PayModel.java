/*
 * Requests payment information for an order through one authenticated POST that sends id and
 * paytype. A code-200 reply hands the PayEntity to the listener. The single tag lets onDestroy
 * cancel a pending request after the base teardown. Transport errors give -1 with an empty
 * message; other codes give the server's code and message.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.PayEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class PayModel extends BaseModel {
    private static final String REQUEST_ORDER_NO = "RequestOrderNo";
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_ORDER_NO);
    }

    /**
     * paytype is sent exactly as given with no check here, so which values are accepted is up to
     * the server. getUser() must return a user, because its authentication value is read for the
     * header.
     */
    public void requestOrderNo(int id, String paytype, final IResponseListener<PayEntity> listener) {
        OkGo.<BaseResponse<PayEntity>>post("https://service.example/api/v1/pay/makePayInfo")
                .tag(REQUEST_ORDER_NO)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("paytype", paytype)
                .execute(new JsonCallback<BaseResponse<PayEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<PayEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<PayEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<PayEntity>> response) {
                        BaseResponse<PayEntity> body = response.body();
                        // body.data is forwarded without a null check whenever the code is 200.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
