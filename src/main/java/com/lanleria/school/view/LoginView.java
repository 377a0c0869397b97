package com.lanleria.school.view;

import com.lanleria.school.entity.UserEntity;

/**
 * Callbacks for login: a UserEntity on success, or an error code and message.
 */
public interface LoginView extends IBaseView {
    void onLoginSuccess(UserEntity result);

    void onLoginError(int code, String msg);
}
