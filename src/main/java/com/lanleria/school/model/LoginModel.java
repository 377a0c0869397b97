/*
 * Performs two login flows, phone plus password and phone plus SMS code, as unauthenticated form
 * POSTs that return a UserEntity to an IResponseListener. Neither call sends an authentication
 * header, since no user is logged in yet. Each flow has its own tag, and onDestroy runs the base
 * cleanup before cancelling both tags.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class LoginModel extends BaseModel {

    /**
     * Distinct tags keep each flow's requests identifiable, and onDestroy cancels both.
     */
    private final static String REQUEST_LOGIN = "RequestLogin";
    private final static String REQUEST_FAST_LOGIN = "RequestFastLogin";


    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_LOGIN);
        OkGo.getInstance().cancelTag(REQUEST_FAST_LOGIN);
    }

    /**
     * Sends phone and password exactly as given, with no trimming or validation here, so callers
     * must check the input before calling.
     */
    public void requestLogin(final String phone,
                             final String password,
                             final IResponseListener<UserEntity> listener) {
        OkGo.<BaseResponse<UserEntity>>post("https://market.example/api/v1/user/login")
                .tag(REQUEST_LOGIN)
                .params("phone", phone)
                .params("password", password)
                .execute(new JsonCallback<BaseResponse<UserEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UserEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserEntity>> response) {
                        super.onError(response);
                        // Code -1 with an empty message on transport failure, so callers must
                        // supply their own text.
                        listener.onError(-1, "");

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserEntity>> response) {
                        BaseResponse<UserEntity> baseResponse = response.body();
                        // Only code 200 is success, and the UserEntity is passed on without a null
                        // check. Any other code carries the server's code and message to onError.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);

                        }
                    }
                });
    }

    /**
     * The SMS variant sends the code parameter under the key smscode, alongside phone. The
     * callback rules are the same as for requestLogin.
     */
    public void requestFastLogin(final String phone,
                                 final String code,
                                 final IResponseListener<UserEntity> listener) {
        // Uses its own tag so that cancelling one login flow does not depend on the other.
        OkGo.<BaseResponse<UserEntity>>post("https://market.example/api/v1/user/loginsms")
                .tag(REQUEST_FAST_LOGIN)
                .params("phone", phone)
                .params("smscode", code)
                .execute(new JsonCallback<BaseResponse<UserEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UserEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "");

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserEntity>> response) {
                        BaseResponse<UserEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);

                        }
                    }
                });
    }
}
