/*
 * Asks the server to text a verification code to a phone number. requestSmsCode posts the phone
 * and the type under one tag. The JsonCallback then reports back through the listener, with
 * onStart first and then either onSuccess or onError. onDestroy cancels any pending request by
 * that tag.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.constant.ApiConstant;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class SmsCodeModel extends BaseModel {

    private final static String REQUEST_SMS_CODE = "RequestSmsCode";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag targets every pending request sent with REQUEST_SMS_CODE, after the
        // base cleanup has run.
        OkGo.getInstance().cancelTag(REQUEST_SMS_CODE);
    }

    /**
     * type: "1" fast login, "3" register, "4" forgotten password, "5" new phone
     */
    public void requestSmsCode(final String phone,
                               final String type,
                               final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post(ApiConstant.RUL_SMS_CODE)
                .tag(REQUEST_SMS_CODE)
                .params("phone", phone)
                .params("type", type)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Failures before a usable server reply carry code -1 and an empty
                        // message, so callers can tell them apart from server codes.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Only code 200 counts as success, and its data is passed on even if it is
                        // null. Any other code passes on the server's own code and message.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
