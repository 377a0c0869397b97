/*
 * Logs a user in through LoginModel, either with a user name and password or with a mobile number
 * and code. Both paths report to the same onLoginSuccess with a UserEntity and to the same
 * onLoginError, so the view handles either login the same way. There is no onDetach override.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.model.LoginModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
    @Override
    protected LoginModel attachModel() {
        return new LoginModel();
    }

    /**
     * 登录
     * @param userName
     * @param password
     */
    public void login(String userName, String password) {
        // userName and password are passed to the model unchanged, with no local checks.
        mModel.requestLogin(userName, password, new IResponseListener<UserEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserEntity result) {
                mView.onLoginSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onLoginError(code, errMsg);
            }
        });
    }

    /**
     * 快速登录
     * @param mobile
     * @param code
     */
    public void fastLogin(String mobile, String code) {
        // Inside the listener's onError, its int code parameter hides this method's String code,
        // so code there means the error code.
        mModel.requestFastLogin(mobile, code, new IResponseListener<UserEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserEntity result) {
                mView.onLoginSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onLoginError(code, errMsg);
            }
        });
    }
}
