/*
 * Fetches the total unread count for the signed-in user. It inherits NoticeModel's notice
 * requests, and its onDestroy runs NoticeModel's cleanup before cancelling its own tag. The
 * request carries the current user's authentication header, so UserManager must hold a user before
 * it is called.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.constant.ApiConstant;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

/**
 * The unread counts: all messages here, the notices through NoticeModel.requestNoticeUnread.
 */
public class UnreadModel extends NoticeModel {

    private final static String REQUEST_ALL_UNREAD = "RequestAllUnread";

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_ALL_UNREAD);
    }

    public void requestAllUnread(final IResponseListener<SimpleEntity> listener) {
        // The header value is read while the request is built, so it is the user signed in at call
        // time.
        OkGo.<BaseResponse<SimpleEntity>>post(ApiConstant.URL_UNREAD_ALL)
                .tag(REQUEST_ALL_UNREAD)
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
                        // Network or parse failures report code -1 with a fixed failure text
                        // instead of a server message.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        // A 200 reply without data is also treated as an error, carrying the
                        // server's code and message, so onSuccess never receives null here.
                        if (body.code == 200 && body.data != null) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
