/*
 * Manages the current user's saved second-hand items: listing them, adding one and removing one.
 * Every call sends the user's authentication header from UserManager and is tagged for
 * cancellation in onDestroy. Transport failures here carry the fixed message "请求失败" rather than an
 * empty string. Each success path also requires a non-null payload, so code 200 with missing data
 * reaches the listener as an error carrying code 200.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.CollectResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class CollectModel extends BaseModel {

    /**
     * Each of the three operations has its own tag, so the tags can be cancelled separately even
     * though onDestroy cancels all of them.
     */
    private static final String REQUEST_COLLECT_LIST = "RequestCollectList";

    private static final String REQUEST_ADD_COLLECT = "RequestAddCollect";
    private static final String REQUEST_DEL_COLLECT = "RequestDelCollect";

    /**
     * Cancels the list, add and delete tags together when the owner is torn down.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_COLLECT_LIST);
        OkGo.getInstance().cancelTag(REQUEST_ADD_COLLECT);
        OkGo.getInstance().cancelTag(REQUEST_DEL_COLLECT);
    }

    public void requestCollectList(final IResponseListener<List<CollectEntity>> iResponseListener) {
        // Sends only the token, with no paging parameters, so the whole saved list comes back in
        // one response. The list is unwrapped from CollectResult through getInfo().
        OkGo.<BaseResponse<CollectResult>>post("https://campus.example/api/v1/ershou/myShouchang").tag(REQUEST_COLLECT_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .execute(new JsonCallback<BaseResponse<CollectResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CollectResult>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CollectResult>> response) {
                        super.onError(response);
                        // Uses code -1 with a fixed text, so the listener receives a non-empty
                        // message even when no body was parsed.
                        iResponseListener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CollectResult>> response) {
                        BaseResponse<CollectResult> data = response.body();
                        if (data.code == 200) {
                            // The non-null check comes before getInfo(). A 200 response without a
                            // CollectResult is reported as onError(200, message).
                            if (data.data != null) {
                                iResponseListener.onSuccess(data.data.getInfo());
                            } else {
                                iResponseListener.onError(data.code, data.message);
                            }
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    /**
     * Saves the item whose id is given as a String; the id is sent unchanged under the id
     * parameter.
     */
    public void requestAddCollect(String id, final IResponseListener<SimpleEntity> iResponseListener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://campus.example/api/v1/ershou/shouchang").tag(REQUEST_ADD_COLLECT)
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
                        iResponseListener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> data = response.body();
                        // Unlike the praise calls in the circle models, adding a save also rejects
                        // a null SimpleEntity when the code is 200.
                        if (data.code == 200) {
                            if (data.data != null) {
                                iResponseListener.onSuccess(data.data);
                            } else {
                                iResponseListener.onError(data.code, data.message);
                            }
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    public void requestDelCollect(String id, final IResponseListener<SimpleEntity> iResponseListener) {
        // Removes a saved item by its String id, with the same checks and failure text as adding
        // one.
        OkGo.<BaseResponse<SimpleEntity>>post("https://campus.example/api/v1/ershou/myShouchangDel").tag(REQUEST_DEL_COLLECT)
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
                        iResponseListener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> data = response.body();
                        // A 200 response counts as success only when a payload is present; without
                        // one it is reported as onError(200, message).
                        if (data.code == 200) {
                            if (data.data != null) {
                                iResponseListener.onSuccess(data.data);
                            } else {
                                iResponseListener.onError(data.code, data.message);
                            }
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }
}
