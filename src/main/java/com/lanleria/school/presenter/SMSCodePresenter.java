/*
 * Requests an SMS code for a phone number through SmsCodeModel and reports the result to
 * SmsCodeView. Failure goes to onSmsCodeError with the code and message unchanged. Success goes to
 * onSmsCodeSuccess with the whole SimpleEntity.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.SmsCodeModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.SmsCodeView;

@SuppressWarnings("unused")
public class SMSCodePresenter extends BasePresenter<SmsCodeView, SmsCodeModel> {
    @Override
    protected SmsCodeModel attachModel() {
        return new SmsCodeModel();
    }

    /**
     * 加载短信验证码
     */
    public void loadSmsCode(final String phone, final String type) {
        // Neither phone nor type is checked here; both reach the model unchanged.
        mModel.requestSmsCode(phone, type, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                // The server's code and message pass through untranslated, so the view decides
                // what to show.
                mView.onSmsCodeError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSmsCodeSuccess(result);
            }
        });
    }
}
