/*
 * Uploads a list of pictures through UploadvideoMultifileModel and reports back to
 * UploadMultifileView, wrapping the request in showLoading and hideLoading. On success the view
 * receives a List of String from the model. On failure it receives the server code and message.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.videolib.UploadvideoMultifileModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UploadMultifileView;

import java.util.List;

@SuppressWarnings("unused")
public class UploadMultifilePresenter extends BasePresenter<UploadMultifileView, UploadvideoMultifileModel> {
    @Override
    protected UploadvideoMultifileModel attachModel() {
        return new UploadvideoMultifileModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 请求上传二手图片
     */
    public void requestUploadMultifile(List<String> pictures) {
        // pictures is not checked here for null or emptiness.
        mModel.requestUploadMultifile(pictures, new IResponseListener<List<String>>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                // hideLoading comes before each outcome callback, so the indicator is cleared
                // whether the upload fails or succeeds.
                mView.hideLoading();
                mView.onUploadMultifileError(code, message);
            }

            @Override
            public void onSuccess(List<String> result) {
                mView.hideLoading();
                mView.onUploadMultifileSuccess(result);
            }
        });
    }
}
