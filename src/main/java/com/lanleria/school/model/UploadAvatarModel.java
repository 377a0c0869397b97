/*
 * Uploads a picture from local storage as a multipart form, with the signed-in user's
 * authentication header. requestUploadAvatar wraps the path in a one-element file list under the
 * field name file. The listener hears onStart, then either onSuccess with the server's
 * SimpleEntity on code 200 or onError otherwise. onDestroy cancels a pending upload by its tag.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.constant.ApiConstant;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.io.File;
import java.util.Collections;

public class UploadAvatarModel extends BaseModel {

    private static final String REQUEST_UPLOAD_AVATAR = "RequestUploadAvatar";

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_UPLOAD_AVATAR);
    }

    /**
     * Sends the picked picture; the reply's info is the new face path.
     */
    public void requestUploadAvatar(String localPath, final IResponseListener<SimpleEntity> listener) {
        // Collections.singletonList gives a fixed one-item list, so exactly one file is sent under
        // the name file. The path is wrapped in a File as given, with no checks here.
        OkGo.<BaseResponse<SimpleEntity>>post(ApiConstant.URL_UPDATE_AVATAR)
                .tag(REQUEST_UPLOAD_AVATAR)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .addFileParams("file", Collections.singletonList(new File(localPath)))
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Failures before a server reply carry -1 and a fixed upload-failed text
                        // instead of a server message.
                        listener.onError(-1, "上传失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Code 200 alone is success and data is passed on even if null; any other
                        // code goes to onError with the server's code and message.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
