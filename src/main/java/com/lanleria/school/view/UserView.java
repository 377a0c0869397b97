/*
 * Callbacks for a user request reporting only a message string or error.
 */
package com.lanleria.school.view;

public interface UserView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onSuccess(String message);

    void onError(int code, String msg);
}
