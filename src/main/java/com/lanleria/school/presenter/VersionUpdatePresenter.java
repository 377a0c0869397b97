/*
 * Asks the server through VersionUpdateModel whether a newer app version exists and passes the
 * answer to VersionUpdateView. Failure goes to onVersionUpdateError. Success goes to
 * onVersionUpdateSuccess with the whole SimpleEntity, which the view interprets itself.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.VersionUpdateModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.VersionUpdateView;

@SuppressWarnings("unused")
public class VersionUpdatePresenter extends BasePresenter<VersionUpdateView, VersionUpdateModel> {
    @Override
    protected VersionUpdateModel attachModel() {
        return new VersionUpdateModel();
    }

    @Override
    public void onDetach() {
        // Delegates to the base presenter without any extra cleanup.
        super.onDetach();
    }

    /**
     * 请求检测软件更新
     */
    public void checkNewVersion() {
        mModel.requestCheckVersion(new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onVersionUpdateError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onVersionUpdateSuccess(result);
            }
        });
    }
}
