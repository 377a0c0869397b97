/*
 * Submits identity-verification data through AuthModel and reports the outcome to AuthView. On
 * success only the info text of the returned SimpleEntity is passed to onAuthSuccess. On failure
 * the code and message go to onAuthError.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.AuthModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.AuthView;

public class AuthPresenter extends BasePresenter<AuthView, AuthModel> {
    @Override
    protected AuthModel attachModel() {
        return new AuthModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 提交认证信息
     * @param realName
     * @param idNumber
     * @param idFront
     * @param idBack
     * @param cardImage
     */
    public void submitAuthInfo(String realName, String idNumber, String idFront, String idBack, String cardImage) {
        // All five values, including the three image arguments, are Strings handed over as given;
        // this presenter does no checking of them.
        mModel.requestSubmitAuth(realName, idNumber, idFront, idBack, cardImage, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // Only the info text reaches the view, so any other data in the SimpleEntity stops
                // here.
                mView.onAuthSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onAuthError(code, errMsg);
            }
        });
    }
}
