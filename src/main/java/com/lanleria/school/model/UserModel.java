/*
 * Sends four account-changing POST requests through OkGo and relays each result to an
 * IResponseListener. Each request is tagged with its own constant, so onDestroy can cancel
 * whatever is still in flight when the model is torn down. Every method builds form parameters and
 * runs the same callback pattern: onStart goes to the listener first, then exactly one of
 * onSuccess or onError follows. A server reply counts as success only when its code is 200. Every
 * method except forgetPassword also sends an authentication header, taken from the user held by
 * UserManager at the moment the request is built.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class UserModel extends BaseModel {

    /**
     * Each request method tags its call with one of these names, and onDestroy cancels by the same
     * names, so a new request method needs its own tag added in both places.
     */
    private static final String REQUEST_FORGET_PASSWORD = "RequestForgetPassword";
    private static final String REQUEST_MODIFY_PHONE = "RequestModifyPhone";
    private static final String REQUEST_MODIFY_PASSWORD = "RequestModifyPassword";
    private static final String REQUEST_MODIFY_USER_INFO = "RequestModifyUserInfo";

    @Override
    public void onDestroy() {
        // The parent's teardown runs first, then every tagged request is cancelled, so its
        // callbacks no longer reach a listener that may be gone.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_FORGET_PASSWORD);
        OkGo.getInstance().cancelTag(REQUEST_MODIFY_PHONE);
        OkGo.getInstance().cancelTag(REQUEST_MODIFY_PASSWORD);
        OkGo.getInstance().cancelTag(REQUEST_MODIFY_USER_INFO);
    }

    /**
     * 忘记密碼
     */
    public void forgetPassword(String phone, String password, String code, final IResponseListener<SimpleEntity> listener) {
        // Sends no authentication header, so it can be called without a logged-in user. The
        // verification code travels under the parameter name "yzm".
        OkGo.<BaseResponse<SimpleEntity>>post("https://school.example/api/v1/user/forgetPassword")
                .tag(REQUEST_FORGET_PASSWORD)
                .params("phone", phone)
                .params("password", password)
                .params("yzm", code)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Any transport or conversion failure is reported as code -1 with an empty
                        // message, so callers that display msg show blank text in this case.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> entity = response.body();
                        // Only a code of exactly 200 is treated as success. For example, a reply
                        // with code 400 and message "x" becomes onError(400, "x").
                        if (entity.code == 200) {
                            listener.onSuccess(entity.data);
                        } else {
                            listener.onError(entity.code, entity.message);
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public void modifyPassword(String oldPassword, String newPassword, final IResponseListener<SimpleEntity> listener) {
        // The authentication header is read from UserManager's current user while the request is
        // being built, so a user must already be set before this is called.
        OkGo.<BaseResponse<SimpleEntity>>post("https://school.example/api/v1/user/setPassword")
                .tag(REQUEST_MODIFY_PASSWORD)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("oldpassword", oldPassword)
                .params("password", newPassword)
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
                        BaseResponse<SimpleEntity> entity = response.body();
                        if (entity.code == 200) {
                            listener.onSuccess(entity.data);
                        } else {
                            listener.onError(entity.code, entity.message);
                        }
                    }
                });
    }

    /**
     * 修改手机号
     */
    public void modifyPhone(String phone, String code, String password, final IResponseListener<SimpleEntity> listener) {
        // Sends the new phone, the account password and the verification code ("yzm"), with the
        // same authentication header as modifyPassword.
        OkGo.<BaseResponse<SimpleEntity>>post("https://school.example/api/v1/user/setPhone")
                .tag(REQUEST_MODIFY_PHONE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("phone", phone)
                .params("password", password)
                .params("yzm", code)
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
                        BaseResponse<SimpleEntity> entity = response.body();
                        if (entity.code == 200) {
                            listener.onSuccess(entity.data);
                        } else {
                            listener.onError(entity.code, entity.message);
                        }
                    }
                });
    }

    /**
     * 修改用户信息
     */
    public void modifyUserInfo(String username, String birthday, int sex, final IResponseListener<SimpleEntity> listener) {

        // Sends username and birthday as given and sex as an int form parameter, with the current
        // user's authentication header.
        OkGo.<BaseResponse<SimpleEntity>>post("https://school.example/api/v1/user/setUserInfo")
                .tag(REQUEST_MODIFY_USER_INFO)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("username", username)
                .params("birthday", birthday)
                .params("sex", sex)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Unlike the other three methods, a transport failure here carries a
                        // non-empty message, so the listener can display it directly.
                        listener.onError(-1, "网络错误");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> entity = response.body();
                        if (entity.code == 200) {
                            listener.onSuccess(entity.data);
                        } else {
                            listener.onError(entity.code, entity.message);
                        }
                    }
                });
    }


}
