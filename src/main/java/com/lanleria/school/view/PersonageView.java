package com.lanleria.school.view;

import com.lanleria.school.entity.UserEntity;

/**
 * Callbacks that deliver a UserEntity on success, or an error code and message.
 */
public interface PersonageView extends IBaseView {
    void onPersonageSuccess(UserEntity result);

    void onPersonageError(int code, String msg);

}
