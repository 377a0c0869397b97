/*
 * Asks the server for version information with a single tagged POST that sends type 2 and the
 * current user's authentication header. The result goes to an IResponseListener: onStart first,
 * then either onSuccess with the data or onError.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class VersionUpdateModel extends BaseModel {

    private static final String REQUEST_VERSION_CHECK = "RequestVersionCheck";

    @Override
    public void onDestroy() {
        // Cancels a version check that is still running, using the same tag as
        // requestCheckVersion.
        OkGo.getInstance().cancelTag(REQUEST_VERSION_CHECK);
    }

    public void requestCheckVersion(final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://school.example/api/v1/help/getVersino")
                .tag(REQUEST_VERSION_CHECK)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("type", 2)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {

                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);

                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> entity = response.body();
                        if (entity.code == 200) {
                            // Success needs both code 200 and a non-null payload. A reply with
                            // code 200 but no data reaches the listener as onError(200, message),
                            // so error handlers can receive 200.
                            if (entity.data != null) {
                                listener.onSuccess(entity.data);
                            } else {
                                listener.onError(entity.code, entity.message);
                            }
                        } else {
                            listener.onError(entity.code, entity.message);
                        }
                    }
                });
    }
}
