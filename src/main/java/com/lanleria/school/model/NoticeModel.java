/*
 * Wraps four authenticated POST endpoints for notices: a paged list, the details of one notice,
 * the unread endpoint, and delete. Each method tags its request with its own constant so onDestroy
 * can cancel it. Each reads the user's authentication value from UserManager and reports through
 * an IResponseListener as onStart, then onSuccess or onError. Transport failures report -1 with a
 * fixed failure text rather than an empty string. The list, details and unread calls also treat a
 * code-200 reply with null data as an error, while delete passes the data through unchecked.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.NoticeInfo;
import com.lanleria.school.entity.NoticeResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class NoticeModel extends BaseModel {
    /**
     * Each of the four methods uses one of these tags, so cancelling a tag affects only that kind
     * of request.
     */
    private static final String REQUEST_NOTICE_LIST = "RequestNoticeList";
    private static final String REQUEST_NOTICE_DETAILS = "RequestNoticeDetails";
    private static final String REQUEST_NOTICE_NO_READ = "RequestNoticeNORead";
    private static final String REQUEST_NOTICE_DELETE = "RequestNoticeDelete";

    /**
     * Cancels queued or running calls under all four notice tags. super.onDestroy() is not called
     * here.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_NOTICE_LIST);
        OkGo.getInstance().cancelTag(REQUEST_NOTICE_DETAILS);
        OkGo.getInstance().cancelTag(REQUEST_NOTICE_NO_READ);
        OkGo.getInstance().cancelTag(REQUEST_NOTICE_DELETE);
    }

    /**
     * leixing, page and size go out as int params with no range checks. Unlike the moment list,
     * the whole NoticeInfo is handed to onSuccess rather than a nested list.
     */
    public void requestNoticeList(int leixing, int page, int size, final IResponseListener<NoticeInfo> listener) {
        OkGo.<BaseResponse<NoticeInfo>>post("https://service.example/api/v1/message/index")
                .tag(REQUEST_NOTICE_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("leixing", leixing)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<NoticeInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<NoticeInfo>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<NoticeInfo>> response) {
                        super.onError(response);
                        // Every transport failure in this class uses this fixed text, in place of
                        // the empty string that MomentModel sends.
                        listener.onError(-1, "请求失败");

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<NoticeInfo>> response) {
                        BaseResponse<NoticeInfo> body = response.body();
                        if (body.code == 200) {
                            // A 200 reply with null data goes to onError with code 200, so a
                            // callback's code is not always a failure status. For example, code
                            // 200 with message "ok" can arrive at onError.
                            if (body.data != null) {
                                listener.onSuccess(body.data);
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
     * The reply is parsed as NoticeResult, but the listener is typed for NoticeInfo, so onSuccess
     * unwraps data.getInfo(). The notice is selected by the id param.
     */
    public void requestNoticeDetails(int id, final IResponseListener<NoticeInfo> listener) {
        OkGo.<BaseResponse<NoticeResult>>post("https://service.example/api/v1/message/read")
                .tag(REQUEST_NOTICE_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<NoticeResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<NoticeResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<NoticeResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<NoticeResult>> response) {
                        BaseResponse<NoticeResult> body = response.body();
                        if (body.code == 200) {
                            if (body.data != null) {
                                // Only data is null-checked. If getInfo() returns null, that null
                                // is passed to onSuccess.
                                listener.onSuccess(body.data.getInfo());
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
     * Sends no parameters, only the authentication header. A non-null SimpleEntity is required for
     * success.
     */
    public void requestNoticeUnread(final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://service.example/api/v1/message/noread")
                .tag(REQUEST_NOTICE_NO_READ)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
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
                        BaseResponse<SimpleEntity> body = response.body();
                        if (body.code == 200) {
                            if (body.data != null) {
                                listener.onSuccess(body.data);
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
     * Posts the notice id to the delete endpoint under its own tag.
     */
    public void requestDeleteNotice(int id, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://service.example/api/v1/message/delMessage")
                .tag(REQUEST_NOTICE_DELETE)
                .headers("authentication",UserManager.getInstance().getUser().getAuthentication())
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
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        // Unlike the other three methods in this class, this skips the null-data
                        // check, so a 200 reply with no data still reaches onSuccess as null.
                        if (body.code == 200) {
                                listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
