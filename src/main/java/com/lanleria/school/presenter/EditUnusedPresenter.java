/*
 * Submits an edit of an unused item through EditUnusedModel and drives a loading indicator on
 * EditUnusedView. The listener shows loading in onStart and hides it before reporting either
 * outcome, so the indicator is cleared on success and on error alike.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.EditUnusedModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.EditUnusedView;

public class EditUnusedPresenter extends BasePresenter<EditUnusedView, EditUnusedModel> {
    @Override
    protected EditUnusedModel attachModel() {
        return new EditUnusedModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void editUnused(String id, String title, String description, String images, String price, String originalPrice, String cateId,
                           String amount, String wayType, String degree) {
        // All ten values are Strings, so their order must match the model's parameters.
        mModel.requestEditUnused(id, title, description, images, price, originalPrice, cateId, amount, wayType, degree, new IResponseListener<SimpleEntity>() {

            // This is the only listener in this file that acts on onStart. The hideLoading calls
            // below rely on this showLoading having run first.
            @Override
            public void onStart() {
                //loading...
                mView.showLoading();
            }

            @Override
            public void onError(int code, String errMsg) {
                // hideLoading runs before the error is reported, so the view's error handling
                // already sees the indicator gone.
                mView.hideLoading();
                mView.onEditUnusedError(code, errMsg);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // Same order as on error: the indicator is hidden first, then the whole
                // SimpleEntity is passed on.
                mView.hideLoading();
                mView.onEditUnusedSuccess(result);
            }
        });
    }
}
