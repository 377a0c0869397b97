/*
 * Callbacks for an authentication request: a string result, or an error code and message.
 */
package com.lanleria.school.view;

public interface AuthView extends IBaseView {
    void onAuthSuccess(String result);

    void onAuthError(int code, String msg);
}
