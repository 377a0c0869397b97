/*
 * Uploads a new avatar through UploadAvatarModel and shows a loading state on UploadAvatarView for
 * the length of the request. showLoading runs when the listener starts, and hideLoading runs
 * before either outcome is reported.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.UploadAvatarModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UploadAvatarView;

@SuppressWarnings("unused")
public class UploadAvatarPresenter extends BasePresenter<UploadAvatarView, UploadAvatarModel> {
    @Override
    protected UploadAvatarModel attachModel() {
        return new UploadAvatarModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 请求上传头像
     */
    public void uploadAvatar(final String avatar) {
        mModel.requestUploadAvatar(avatar, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                // Hiding the loader first means the indicator is gone before the view reacts to
                // the error.
                mView.hideLoading();
                mView.onUpLoadAvatarError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // The order is the same on success: loading ends, then the result is delivered.
                mView.hideLoading();
                mView.onUpLoadAvatarSuccess(result);
            }
        });
    }
}
