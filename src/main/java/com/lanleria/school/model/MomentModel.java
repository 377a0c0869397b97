/*
 * Wraps three POST endpoints for moments: the category list, one page of moments, and a praise
 * submission. Each request carries its own tag constant, so onDestroy can cancel whatever is still
 * queued or running. Every request reports to an IResponseListener in the same order: onStart
 * before sending, then either onSuccess with the unwrapped data or onError. A transport failure
 * becomes onError(-1, ""), while a reply whose code is not 200 passes the server's code and
 * message through. The list and praise calls read the current user's authentication value from
 * UserManager at call time, and the list call also reads coordinates from LocationManager.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.MomentCategoryEntity;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.entity.MomentResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class MomentModel extends BaseModel {
    /**
     * OkGo groups calls by tag, and each method below attaches one of these constants so that
     * cancelTag can find its calls later.
     */
    private static final String REQUEST_MOMENT_LIST = "RequestMomentList";
    private static final String REQUEST_MOMENT_CATEGORY = "RequestMomentCategory";
    private static final String REQUEST_MOMENT_SUBMIT_PRAISE = "requestMomentSubmitPraise";

    /**
     * Only calls already queued or running under the three tags are cancelled. A request started
     * after this runs normally, and super.onDestroy() is not called here.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_MOMENT_LIST);
        OkGo.getInstance().cancelTag(REQUEST_MOMENT_CATEGORY);
        OkGo.getInstance().cancelTag(REQUEST_MOMENT_SUBMIT_PRAISE);
    }

    /**
     * Sends no parameters and no authentication header, so this request does not depend on a
     * logged-in user.
     */
    public void requestMomentCategory(final IResponseListener<List<MomentCategoryEntity>> listener) {
        OkGo.<BaseResponse<List<MomentCategoryEntity>>>post("https://service.example/api/v1/biaobai/category")
                .tag(REQUEST_MOMENT_CATEGORY)
                .execute(new JsonCallback<BaseResponse<List<MomentCategoryEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<MomentCategoryEntity>>, ? extends Request> request) {
                        // The base callback's start handling runs first, and only then is the
                        // listener told the request is starting.
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<MomentCategoryEntity>>> response) {
                        super.onError(response);
                        // A failure reported here carries no server body, so every such case
                        // reaches the listener as the same pair: -1 and an empty message.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<MomentCategoryEntity>>> response) {
                        BaseResponse<List<MomentCategoryEntity>> body = response.body();
                        // Only code 200 counts as success. The data is forwarded without a null
                        // check, so a 200 reply with no data reaches onSuccess as null.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * Sends tid, page and size as strings, together with the longitude and latitude that
     * LocationManager holds when the call is made. getUser() must return a user here, because its
     * authentication value is read to build the header.
     */
    public void requestMomentList(int tid, int page, int size, final IResponseListener<List<MomentEntity>> listener) {
        OkGo.<BaseResponse<MomentResult>>post("https://service.example/api/v1/biaobai")
                .tag(REQUEST_MOMENT_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("tid", String.valueOf(tid))
                .params("page",String.valueOf(page))
                .params("size", String.valueOf(size))
                .params("longitude", LocationManager.getInstance().getLongitude())
                .params("latitude", LocationManager.getInstance().getLatitude())
                .execute(new JsonCallback<BaseResponse<MomentResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<MomentResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<MomentResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<MomentResult>> response) {
                        BaseResponse<MomentResult> body = response.body();
                        // The list sits two levels deep, in data, then info, then data. If data or
                        // info is missing, a code-200 reply is still routed to onError, with code
                        // 200 and the server's message.
                        if (body.code == 200) {
                            if (body.data != null && body.data.getInfo() != null) {
                                listener.onSuccess(body.data.getInfo().getData());
                            } else {
                                listener.onError(body.code, body.message);
                            }
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * Sends id as an int param, unlike the string values used in requestMomentList. The
     * SimpleEntity reply is forwarded as it is on code 200.
     */
    public void requestMomentPraise(int id, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://service.example/api/v1/biaobai/zan")
                .tag(REQUEST_MOMENT_SUBMIT_PRAISE)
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
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
