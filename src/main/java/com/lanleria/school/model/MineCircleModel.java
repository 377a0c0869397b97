/*
 * Sends two tagged POST calls under the quanzi path. One fetches a page of posts filtered by uid,
 * category and status, and the other removes several posts named in one ids string. Both attach
 * the current user's authentication header and turn the BaseResponse envelope into
 * IResponseListener callbacks. onDestroy cancels both tags.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CircleResult;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class MineCircleModel extends BaseModel {

    /**
     * These are the two tags cancelled in onDestroy, one per endpoint.
     */
    private static final String REQUEST_MINE_CIRCLE = "RequestMineCircle";
    private static final String REQUEST_MINE_CIRCLE_DELETE = "RequestMineCircleDelete";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_MINE_CIRCLE);
        OkGo.getInstance().cancelTag(REQUEST_MINE_CIRCLE_DELETE);
    }

    /**
     * The listener expects CircletInfo while the reply decodes to CircleResult, so onSuccess
     * unwraps data.getInfo() and the caller never sees the outer object. cateId is sent under the
     * name tid, and page size is fixed at the string "10". For example, page 3 sends page=3 and
     * size=10.
     */
    public void requestCircleList(String uid, String cateId, String status, int page, final IResponseListener<CircletInfo> listener) {
        OkGo.<BaseResponse<CircleResult>>post("https://market.example/api/v1/quanzi/myQuanzi")
                .tag(REQUEST_MINE_CIRCLE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("uid", uid)
                .params("tid", cateId)
                .params("status", status)
                .params("page", page)
                .params("size", "10")
                .execute(new JsonCallback<BaseResponse<CircleResult>>() {

                    @Override
                    public void onStart(Request<BaseResponse<CircleResult>, ? extends Request> request) {
                        super.onStart(request);
                        // The listener's onStart follows the base callback's own onStart.
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CircleResult>> response) {
                        super.onError(response);
                        // Any network or parse failure reaches the caller as -1 with the fixed
                        // message 请求失败.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CircleResult>> response) {
                        BaseResponse<CircleResult> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // getInfo() is only called once data is known to be non-null. A 200
                            // reply without data goes to onError with code 200. Whatever getInfo()
                            // returns is passed on without a further check.
                            if (baseResponse.data != null) {
                                listener.onSuccess(baseResponse.data.getInfo());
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
     * 批量删除帖子
     */
    public void requestDeleteCircle(String ids, final IResponseListener<SimpleEntity> listener) {
        // ids is sent as one string, so the caller must build it in the form the batchDel endpoint
        // expects. No joining or validation is done here.
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/quanzi/batchDel")
                .tag(REQUEST_MINE_CIRCLE_DELETE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("ids", ids)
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
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // Success again requires both code 200 and non-null data; otherwise
                            // the server's code and message go to onError.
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
