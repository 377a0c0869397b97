/*
 * Registers an account by passing phone, password and smsCode to RegisterModel. It then hands the
 * resulting UserEntity, or the error code and message, to the view.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.model.RegisterModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.RegisterView;

public class RegisterPresenter extends BasePresenter<RegisterView, RegisterModel> {

    @Override
    protected RegisterModel attachModel() {
        return new RegisterModel();
    }

    /**
     * phone, password and smsCode go to the model as given, with no validation or trimming here.
     */
    public void register(String phone, String password, String smsCode) {
        // No loading signal is given because onStart is empty, and the UserEntity is forwarded
        // without being stored here.
        mModel.requestRegister(phone, password, smsCode, new IResponseListener<UserEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onRegisterError(code, message);
            }

            @Override
            public void onSuccess(UserEntity userEntity) {
                mView.onRegisterSuccess(userEntity);
            }
        });
    }

}
