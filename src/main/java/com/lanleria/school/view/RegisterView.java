package com.lanleria.school.view;

import com.lanleria.school.entity.UserEntity;

/**
 * Callbacks for registration: a UserEntity on success, or an error code and message.
 */
public interface RegisterView extends IBaseView {
    void onRegisterSuccess(UserEntity result);

    void onRegisterError(int code, String msg);

}
