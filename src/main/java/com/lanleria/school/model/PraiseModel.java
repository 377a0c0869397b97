/*
 * Sends one authenticated praise request for the given id to the ershou endpoint and reports the
 * outcome through an IResponseListener: onStart first, then onSuccess or onError. onDestroy
 * cancels the single tag without calling super.onDestroy(), as MomentModel and NoticeModel also
 * do.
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

public class PraiseModel extends BaseModel {
    private static final String REQUEST_ADD_UNUSED_PRAISE = "RequestAddUnusedPraise";
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_ADD_UNUSED_PRAISE);
    }

    /**
     * id is sent as an int param. On code 200 the SimpleEntity data goes straight to onSuccess,
     * even when it is null.
     */
    public void requestAddUnusedPraise(int id, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://service.example/api/v1/ershou/zan")
                .tag(REQUEST_ADD_UNUSED_PRAISE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Uses the same fixed failure text as NoticeModel, not an empty string,
                        // with code -1 to mark a failure with no server reply.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        // Any code other than 200 passes the server's own code and message to
                        // onError unchanged.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
