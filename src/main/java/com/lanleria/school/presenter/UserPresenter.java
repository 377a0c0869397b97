/*
 * Runs the account operations for UserView through UserModel: resetting a forgotten password,
 * changing the password, changing the phone and editing profile info. All four requests report
 * through the same two view callbacks. onError receives the server code and message, and onSuccess
 * receives only the info text of the SimpleEntity. A view that starts more than one at once
 * therefore has to track which one is pending.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.UserModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UserView;

@SuppressWarnings("unused")
public class UserPresenter extends BasePresenter<UserView, UserModel> {
    @Override
    protected UserModel attachModel() {
        return new UserModel();
    }

    /**
     * 请求忘记密码接口
     */
    public void forgetPassword(String phone, String password, String code) {
        mModel.forgetPassword(phone, password, code, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                // Inside this callback, code is the error code from the model, and it hides
                // forgetPassword's own parameter of the same name.
                mView.onError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSuccess(result.getInfo());
            }
        });
    }

    /**
     * 请求修改密码接口
     */
    public void modifyPassword(String oldPassword, String newPassword) {
        mModel.modifyPassword(oldPassword, newPassword, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // As in every method here, only getInfo() reaches the view, so the listener
                // assumes a non-null result.
                mView.onSuccess(result.getInfo());
            }
        });
    }

    /**
     * 请求修改手机号接口
     */
    public void modifyPhone(String phone, String code, String password) {
        mModel.modifyPhone(phone, code, password, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                // Here too, code is the error code, and it hides modifyPhone's code argument.
                mView.onError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSuccess(result.getInfo());
            }
        });
    }

    /**
     * 修改用户信息接口
     */
    public void modifyUserInfo(String nickname, String birthday, int sex) {
        // sex goes to the model as a raw int and birthday as a String, with no range or format
        // check here.
        mModel.modifyUserInfo(nickname, birthday, sex, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSuccess(result.getInfo());
            }
        });
    }
}
