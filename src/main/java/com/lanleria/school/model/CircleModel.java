/*
 * Loads the circle feed and its categories, reads a single circle, and sends likes. The category
 * and list requests go out without an authentication header, while detail and praise read the
 * current user's token from UserManager when they are built. The list request also attaches the
 * longitude and latitude held by LocationManager at build time. Every call follows one callback
 * shape: onStart is forwarded, failures become onError(-1, ""), and server code 200 is the only
 * success path, with the list unwrapped through two levels of wrapper.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CircleResult;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class CircleModel extends BaseModel {

    private static final String REQUEST_CIRCLE_LIST = "RequestCircleList";
    /**
     * Shares its string with CircleDetailsModel. Since OkGo tags are not scoped per model,
     * cancelling it here also cancels detail requests started there.
     */
    private static final String REQUEST_CIRCLE_DETAILS = "RequestCircleDetails";
    private static final String REQUEST_CIRCLE_CATEGORY = "RequestCircleCategory";

    private static final String REQUEST_SUBMIT_CIRCLE_PRAISE = "requestSubmitCirclePraise";

    /**
     * Cancels every tag this model uses, so pending feed, detail, category and praise requests are
     * dropped when the owner is torn down.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_LIST);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_DETAILS);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_CATEGORY);
        OkGo.getInstance().cancelTag(REQUEST_SUBMIT_CIRCLE_PRAISE);
    }


    //圈子分类
    public void requestCircleCategory(final IResponseListener<List<CircleCategoryEntity>> iResponseListener) {
        // Takes no parameters and sends no token. With code 200 the category list goes to the
        // listener without a null check, so the listener gets null if the server omits data.
        OkGo.<BaseResponse<List<CircleCategoryEntity>>>post("https://campus.example/api/v1/quanzi/category").tag(REQUEST_CIRCLE_CATEGORY)
                .execute(new JsonCallback<BaseResponse<List<CircleCategoryEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<CircleCategoryEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CircleCategoryEntity>>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<CircleCategoryEntity>>> response) {
                        BaseResponse<List<CircleCategoryEntity>> data = response.body();
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //请求圈子列表
    public void requestCircleList(int tid, int ishot, int page, int size, final IResponseListener<List<CircleEntity>> iResponseListener) {
        // The tid, ishot, page and size values are sent unchanged. Location is read from
        // LocationManager when the request is built, so the coordinates are whatever it holds at
        // that moment.
        OkGo.<BaseResponse<CircleResult>>post("https://campus.example/api/v1/quanzi").tag(REQUEST_CIRCLE_LIST)
                .params("tid", tid)
                .params("ishot", ishot)
                .params("page", page)
                .params("size", size)
                .params("longitude", LocationManager.getInstance().getLongitude())
                .params("latitude", LocationManager.getInstance().getLatitude())
                .execute(new JsonCallback<BaseResponse<CircleResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CircleResult>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CircleResult>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CircleResult>> response) {
                        BaseResponse<CircleResult> data = response.body();
                        // Success needs three things: code 200, a non-null CircleResult, and a
                        // non-null info inside it. For example, code 200 with data present but
                        // info null is reported as onError(200, message).
                        if (data.code == 200) {
                            // Only the two wrapper levels are null-checked. The list returned by
                            // getData() is passed on as it is and may be null or empty.
                            if (data.data != null && data.data.getInfo() != null){
                                iResponseListener.onSuccess(data.data.getInfo().getData());
                            }else {
                                iResponseListener.onError(data.code, data.message);
                            }
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });


    }

    //请求圈子详情
    public void requestCircleDetails(int id, final IResponseListener<CircleEntity> iResponseListener) {
        // Same request and unwrapping as the detail call in CircleDetailsModel, and it uses the
        // same tag string.
        OkGo.<BaseResponse<CircletInfo>>post("https://campus.example/api/v1/quanzi/read").tag(REQUEST_CIRCLE_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<CircletInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CircletInfo>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CircletInfo>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CircletInfo>> response) {
                        BaseResponse<CircletInfo> data = response.body();
                        // The null check protects the getInfo() call. Code 200 with no wrapper
                        // becomes onError(200, message).
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }

    //请求圈子点赞
    public void requestCirclePraise(int id, final IResponseListener<SimpleEntity> iResponseListener) {
        // Sends a like with the user's token. Success needs only code 200, and the SimpleEntity
        // payload is passed through, even if it is null.
        OkGo.<BaseResponse<SimpleEntity>>post("https://campus.example/api/v1/quanzi/zan").tag(REQUEST_SUBMIT_CIRCLE_PRAISE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> data = response.body();
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }
}
