/*
 * Loads a page of second-hand goods for the home list. The request sends the current coordinates,
 * a list type, the page number and the page size with the user's authentication header. The
 * GoodsResult reply goes to the listener on code 200; any other code becomes an error carrying the
 * server's code and message. onDestroy cancels a pending request by its tag.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.constant.ApiConstant;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class UnusedModel extends BaseModel {

    private final static String REQUEST_UNUSED = "RequestUnused";

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_UNUSED);
    }

    /**
     * type: 0 all goods, 1 goods of the user's school (HomeUnusedFragment's two tabs)
     */
    public void requestUnused(Double longitude, Double latitude, int type, int page, int size,
                              final IResponseListener<GoodsResult> listener) {
        // Each of the five values is sent as given, with no checks; longitude and latitude arrive
        // as boxed Doubles. The authentication header is read from UserManager when the request is
        // built, so a user must be signed in.
        OkGo.<BaseResponse<GoodsResult>>post(ApiConstant.RUL_HOME_GOODS)
                .tag(REQUEST_UNUSED)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("type", type)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<GoodsResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<GoodsResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<GoodsResult>> response) {
                        super.onError(response);
                        // Failures before a server reply report -1 with an empty message.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<GoodsResult>> response) {
                        BaseResponse<GoodsResult> baseResponse = response.body();
                        // Only code 200 counts as success, and its data reaches the listener
                        // unchecked, so it may be null.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
