/*
 * Sends the four requests behind a second-hand goods detail screen: loading the goods, loading one
 * page of its comments, submitting a comment or reply, and deleting a comment. Each method posts
 * with the signed-in user's authentication header under a tag of its own. Results come back
 * through an IResponseListener, with onStart and then onSuccess or onError. Failures before a
 * server reply give code -1 and an empty message. onDestroy cancels all four tags, so pending
 * calls of every kind are dropped together when the screen goes away.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.constant.ApiConstant;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.CommentResult;
import com.lanleria.school.entity.CommentSubmitResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UnusedResult;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

/**
 * Serves the goods detail screen: the goods, its comments, comment submit and delete.
 */
public class UnusedDetailsModel extends BaseModel {

    /**
     * One tag per request kind lets each kind be cancelled by name without touching requests sent
     * by other models.
     */
    private static final String REQUEST_UNUSED_DETAILS = "RequestUnusedDetails";
    private static final String REQUEST_UNUSED_COMMENT_LIST = "RequestUnusedMessageList";
    private static final String REQUEST_UNUSED_COMMENT_SUBMIT = "RequestSubmitUnusedMessage";
    private static final String REQUEST_UNUSED_COMMENT_DELETE = "RequestDeleteUnusedMessage";

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the four cancels; a tag left out of this list would
        // keep that request kind pending after the screen is gone.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_UNUSED_DETAILS);
        OkGo.getInstance().cancelTag(REQUEST_UNUSED_COMMENT_LIST);
        OkGo.getInstance().cancelTag(REQUEST_UNUSED_COMMENT_SUBMIT);
        OkGo.getInstance().cancelTag(REQUEST_UNUSED_COMMENT_DELETE);
    }

    //请求二手详情
    public void requestUnusedDetails(int id, final IResponseListener<UnusedResult> iResponseListener) {
        // Posts only the goods id; UserManager must hold a signed-in user, since the header is
        // read from it.
        OkGo.<BaseResponse<UnusedResult>>post(ApiConstant.RUL_GOODS_DETAILS).tag(REQUEST_UNUSED_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .execute(new JsonCallback<BaseResponse<UnusedResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UnusedResult>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UnusedResult>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UnusedResult>> response) {
                        BaseResponse<UnusedResult> data = response.body();
                        // Unlike the list and submit calls, code 200 alone is enough here, so data
                        // may reach onSuccess as null.
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            // Any non-200 code reaches the listener with the server's code and
                            // message as sent.
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //评论列表
    public void requestUnusedMessageList(int id, int page, int size, final IResponseListener<CommentInfo> iResponseListener) {
        // The goods id, page and size are sent as given, with no clamping. The CommentResult reply
        // is unwrapped, so the listener sees only its CommentInfo.
        OkGo.<BaseResponse<CommentResult>>post(ApiConstant.URL_UNUSED_COMMENT_LIST).tag(REQUEST_UNUSED_COMMENT_LIST)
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
                        // The non-null check on data is needed because getInfo is called on it. A
                        // 200 reply with no data becomes onError with the server's code and
                        // message.
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //提交评论
    public void requestSubmitUnusedMessage(int aid, String body, int id, String toid, final IResponseListener<CommentEntity> iResponseListener) {
        // Sends aid, body, id and toid as four form fields; toid goes as a string while the other
        // ids are ints. The created comment comes back wrapped in CommentSubmitResult.
        OkGo.<BaseResponse<CommentSubmitResult>>post(ApiConstant.URL_UNUSED_COMMENT_SUBMIT).tag(REQUEST_UNUSED_COMMENT_SUBMIT)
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
                        // The same non-null guard as the list call protects the getInfo unwrap, so
                        // the listener receives the new CommentEntity itself.
                        if (data.code == 200 && data.data != null) {
                            iResponseListener.onSuccess(data.data.getInfo());
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

    //删除评论
    public void requestDeleteUnusedMessage(int id, final IResponseListener<SimpleEntity> iResponseListener) {
        // Posts only the id of the comment to remove.
        OkGo.<BaseResponse<SimpleEntity>>post(ApiConstant.URL_UNUSED_COMMENT_DELETE).tag(REQUEST_UNUSED_COMMENT_DELETE)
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
                        // Code 200 alone means success, so data may reach onSuccess as null.
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }
}
