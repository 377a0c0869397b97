/*
 * Connects the upload model to an UploadMultifileView. It creates the model for the inherited
 * mModel slot and turns each upload into view calls: showLoading at start, then hideLoading before
 * either the success or the error callback.
 */
package com.lanleria.school.videolib;

import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.presenter.BasePresenter;
import com.lanleria.school.view.UploadMultifileView;

import java.util.List;

public class UploadvideoMultifilePresenter extends BasePresenter<UploadMultifileView, UploadvideoMultifileModel> {

    @Override
    protected UploadvideoMultifileModel attachModel() {
        return new UploadvideoMultifileModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void requestUploadvideoMultifile(List<String> file) {
        // hideLoading runs first in both outcomes, so the view has left its loading state by the
        // time it handles the result.
        mModel.requestUploadMultifile(file, new IResponseListener<List<String>>() {

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String msg) {
                mView.hideLoading();
                mView.onUploadMultifileError(code, msg);
            }

            @Override
            public void onSuccess(List<String> result) {
                mView.hideLoading();
                mView.onUploadMultifileSuccess(result);
            }
        });
    }
}
