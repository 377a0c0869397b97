/*
 * Callbacks for an SMS code request: loading toggles, a SimpleEntity result, or an error.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

public interface SmsCodeView extends IBaseView{
    void showLoading();

    void hideLoading();

    void onSmsCodeSuccess(SimpleEntity entity);

    void onSmsCodeError(int code, String msg);
}
