/*
 * Sends a praise request for one item id through PraiseModel and reports the result or the error
 * to the view.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.PraiseModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.PraiseView;

public class PraisePresenter extends BasePresenter<PraiseView, PraiseModel> {

    @Override
    protected PraiseModel attachModel() {
        return new PraiseModel();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The whole SimpleEntity is forwarded on success, not just its info value as in the moment
     * presenters. onStart is empty, so no loading signal is shown.
     */
    public void addUnusedPraise(int id) {
        mModel.requestAddUnusedPraise(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onPraiseError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onPraiseSuccess(entity);
            }
        });
    }
}
