/*
 * Backs the detail view of a circle post: loading the post, paging its comments, submitting and
 * deleting comments, and liking it. Every request carries the current user's authentication
 * header, which is read from UserManager at the moment the request is built. Each request is also
 * tagged so onDestroy can cancel it. Responses arrive through JsonCallback: onStart is forwarded
 * untouched, failures with no usable body become onError(-1, ""), and a parsed body is unwrapped
 * only when the server code is 200. Three calls unwrap a wrapper object with getInfo() and so also
 * need a non-null payload, while delete and praise pass the payload through as it is.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.CommentResult;
import com.lanleria.school.entity.CommentSubmitResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class CircleDetailsModel extends BaseModel {

    /**
     * The same string is used as a tag in CircleModel. OkGo tags belong to the one client
     * instance, not to a model, so cancelling it from either model also cancels detail requests
     * started by the other.
     */
    private static final String REQUEST_CIRCLE_DETAILS = "RequestCircleDetails";
    private static final String REQUEST_CIRCLE_COMMENT_LIST = "requestCircleMessageList";
    private static final String REQUEST_CIRCLE_COMMENT_SUBMIT = "RequestSubmitCircleMessage";
    private static final String REQUEST_CIRCLE_COMMENT_DELETE = "RequestDeleteCircleMessage";

    private static final String REQUEST_CIRCLE_PRAISE = "requestCirclePraise";

    /**
     * Calls the base cleanup first, then cancels all five tags, so every kind of request this
     * model starts is covered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_DETAILS);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_COMMENT_LIST);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_COMMENT_SUBMIT);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_COMMENT_DELETE);
        OkGo.getInstance().cancelTag(REQUEST_CIRCLE_PRAISE);
    }

    //请求圈子详情
    public void requestCircleDetails(int id, final IResponseListener<CircleEntity> iResponseListener) {
        // Posts the circle id with the user's token. The server wraps the post in CircletInfo, and
        // the listener receives getInfo() from that wrapper, which may itself be null.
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
                        // The null check guards the getInfo() dereference. Code 200 with no data
                        // is reported as onError(200, message), so the listener can see an error
                        // that carries the success code.
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }


    //评论列表
    public void requestCircleCommentList(int id,int page, int size, final IResponseListener<CommentInfo> iResponseListener) {
        // The id, page and size are sent to the server unchanged, with no range check here. Any
        // limits on paging are left to the caller or the server.
        OkGo.<BaseResponse<CommentResult>>post("https://campus.example/api/v1/quanzi/getComment").tag(REQUEST_CIRCLE_COMMENT_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<CommentResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CommentResult>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CommentResult>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CommentResult>> response) {
                        BaseResponse<CommentResult> data = response.body();
                        // Success needs code 200 and a non-null CommentResult; the CommentInfo
                        // inside it is then handed to the listener through getInfo().
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //提交评论
    public void requestSubmitCircleComment(int aid, String body, int id, String toid, final IResponseListener<CommentEntity> iResponseListener) {
        // The aid, body, id and toid values are forwarded as given. There is no empty-text check
        // on body, so validating the comment text falls to the caller or the server.
        OkGo.<BaseResponse<CommentSubmitResult>>post("https://campus.example/api/v1/quanzi/comment").tag(REQUEST_CIRCLE_COMMENT_SUBMIT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("aid", aid)
                .params("body", body)
                .params("id", id)
                .params("toid", toid)
                .execute(new JsonCallback<BaseResponse<CommentSubmitResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CommentSubmitResult>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CommentSubmitResult>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CommentSubmitResult>> response) {
                        BaseResponse<CommentSubmitResult> data = response.body();
                        // On success the new comment comes back as a CommentEntity unwrapped from
                        // CommentSubmitResult. Code 200 without a wrapper is reported as
                        // onError(200, message).
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //删除评论
    public void requestDeleteCircleComment(int id, final IResponseListener<SimpleEntity> iResponseListener) {
        // Deletes a comment by id. Unlike the three calls above, success needs only code 200, so
        // data.data is passed on even when it is null.
        OkGo.<BaseResponse<SimpleEntity>>post("https://campus.example/api/v1/quanzi/delComment").tag(REQUEST_CIRCLE_COMMENT_DELETE)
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
                        // No wrapper is unwrapped here, so no null check is needed before calling
                        // onSuccess.
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //请求圈子点赞
    public void requestCirclePraise(int id, final IResponseListener<SimpleEntity> iResponseListener) {
        // Sends a like for the circle id under this model's own praise tag. Cancelling it here
        // does not touch likes started through CircleModel, whose praise tag string is different.
        OkGo.<BaseResponse<SimpleEntity>>post("https://campus.example/api/v1/quanzi/zan").tag(REQUEST_CIRCLE_PRAISE)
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
                        // As with delete, code 200 alone means success, and the SimpleEntity
                        // payload goes to the listener as received.
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }

}
