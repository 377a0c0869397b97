/*
 * Registers an account by posting phone, password and SMS code and hands the returned UserEntity
 * to an IResponseListener. It sends no authentication header and never reads UserManager, and
 * onDestroy cancels a registration still under way.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class RegisterModel extends BaseModel{

    private static final String REQUEST_REGISTER = "RequestRegister";

    @Override
    public void onDestroy() {
        // The base class teardown runs first, then the pending registration request is cancelled.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_REGISTER);
    }

    /**
     * 注册
     * @param phone 手机号
     * @param password 密码
     * @param smsCode 验证码
     * @param responseListener 回调
     */
    public void requestRegister(final String phone, final String password, final String smsCode,final IResponseListener<UserEntity> responseListener){
        OkGo.<BaseResponse<UserEntity>>post("https://api.example/api/v1/user/register")
                .tag(REQUEST_REGISTER)
                .params("phone",phone)
                .params("password",password)
                .params("smscode",smsCode)
                .execute(new JsonCallback<BaseResponse<UserEntity>>() {

                    @Override
                    public void onStart(Request<BaseResponse<UserEntity>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserEntity>> response) {
                        super.onError(response);
                        // Failures arrive as code -1 with an empty message, so a caller that shows
                        // text must supply its own.
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserEntity>> response) {
                        BaseResponse<UserEntity> resp = response.body();
                        // On code 200 resp.data is passed on even if null; any other code forwards
                        // the server's code and message.
                        if (resp.code == 200){
                            responseListener.onSuccess(resp.data);
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }



}
