/*
 * Loads three pieces of content without authentication (the help list, the contact entry and the
 * about entry), each as a form POST with its own tag that onDestroy cancels. All three callbacks
 * follow the same rules: onStart first, then a fixed failure message with code -1 on transport
 * errors. A reply counts as success only when its code is 200 and its data is non-null. A 200
 * reply with no data is therefore still an error and is passed on as the server's code and
 * message, e.g. onError(200, message).
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.HelpEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class HelpModel extends BaseModel {
    /**
     * Separate tags keep the three requests independently cancellable, though onDestroy cancels
     * all of them together.
     */
    private static final String REQUEST_HELP_LIST = "RequestHelpList";
    private static final String REQUEST_SERVICE = "RequestService";
    private static final String REQUEST_ABOUT = "RequestAbout";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_HELP_LIST);
        OkGo.getInstance().cancelTag(REQUEST_SERVICE);
        OkGo.getInstance().cancelTag(REQUEST_ABOUT);

    }

    /**
     * The listener receives the whole list. An empty list from the server still counts as success,
     * since only null is checked.
     */
    public void requestHelpList(final IResponseListener<List<HelpEntity>> listener) {


        OkGo.<BaseResponse<List<HelpEntity>>>post("https://market.example/api/v1/help/index")
                .tag(REQUEST_HELP_LIST)
                .execute(new JsonCallback<BaseResponse<List<HelpEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<HelpEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<HelpEntity>>> response) {
                        super.onError(response);
                        // Code -1 marks a failure before any usable body arrived, which
                        // distinguishes it from the codes the server sends.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<HelpEntity>>> response) {
                        final BaseResponse<List<HelpEntity>> baseResponse = response.body();
                        if (baseResponse.code == 200) {

                            // Null data is rejected even with code 200, so the listener never
                            // receives a null list.
                            if (baseResponse.data != null) {
                                listener.onSuccess(baseResponse.data);

                            } else {
                                listener.onError(baseResponse.code, baseResponse.message);
                            }
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);

                        }
                    }
                });
    }

    /**
     * Fetches the contact entry as a single HelpEntity, using the same callback rules as
     * requestHelpList.
     */
    public void requestService(final IResponseListener<HelpEntity> listener) {
        OkGo.<BaseResponse<HelpEntity>>post("https://market.example/api/v1/about/lianxi")
                .tag(REQUEST_SERVICE)
                .execute(new JsonCallback<BaseResponse<HelpEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<HelpEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<HelpEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "请求失败");

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<HelpEntity>> response) {

                        // The body is read without a null check, unlike EditUnusedModel, so this
                        // path relies on the callback always delivering a body.
                        final BaseResponse<HelpEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            if (baseResponse.data != null) {
                                listener.onSuccess(baseResponse.data);
                            } else {
                                listener.onError(baseResponse.code, baseResponse.message);

                            }
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);

                        }
                    }
                });
    }

    /**
     * Same flow as requestService but for the about entry. The two share the HelpEntity type but
     * use different tags.
     */
    public void requestAbout(final IResponseListener<HelpEntity> listener) {
        OkGo.<BaseResponse<HelpEntity>>post("https://market.example/api/v1/about/aboutus")
                .tag(REQUEST_ABOUT)
                .execute(new JsonCallback<BaseResponse<HelpEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<HelpEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<HelpEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<HelpEntity>> response) {
                        final BaseResponse<HelpEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // Both the null-data branch and the non-200 branch report the server's
                            // code and message. The listener can tell them apart only by the code,
                            // which is 200 when data is missing.
                            if (baseResponse.data != null) {
                                listener.onSuccess(baseResponse.data);
                            } else {
                                listener.onError(baseResponse.code, baseResponse.message);
                            }
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
