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

    public void editUnused(String title, String price, String description, String pictures, String categoryId, String subCategoryId, String isAllowCall,
                           String isAllowQq, String isAllowWechat, String allowAddresses) {
        // All ten values are Strings, including the allow flags, so their order must match the
        // model's parameters.
        mModel.requestEditUnused(title, price, description, pictures, categoryId, subCategoryId, isAllowCall, isAllowQq, isAllowWechat, allowAddresses, new IResponseListener<SimpleEntity>() {

            @Override
            public void onStart() {
                //loading...
                mView.showLoading();
            }

            @Override
            public void onError(int code, String errMsg) {
                // Loading is hidden before the result is delivered on both paths, pairing with
                // showLoading in onStart.
                mView.hideLoading();
                mView.onEditUnusedError(code, errMsg);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.hideLoading();
                mView.onEditUnusedSuccess(result);
            }
        });
    }
}
