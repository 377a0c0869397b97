/*
 * Posts a single listing id with the current user's authentication header and reports the outcome
 * to an IResponseListener. The request carries a tag that onDestroy cancels.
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

public class LikeModel extends BaseModel{

    private static final String REQUEST_UNUSED_LIKE = "RequestLikeUnused";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_UNUSED_LIKE);
    }

    /**
     * The id goes out as a form parameter. A logged-in user is required, because getUser() is
     * dereferenced to build the header.
     */
    public void requestLikeUnused(final int id,
                                  final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/ershou/xiangyao")
                .tag(REQUEST_UNUSED_LIKE)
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
                        // Transport failures report code -1 with a fixed message.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        final BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Code 200 forwards data as is, possibly null; any other code forwards the
                        // server's code and message.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

}
