/*
 * Sends three POST calls under the biaobai path: posting a comment, fetching a page of comments,
 * and sending zan for an id. Each carries the current user's authentication header and its own
 * tag. onDestroy runs the base teardown before cancelling all three tags. The comment list
 * requires code 200 and non-null data before unwrapping CommentResult to CommentInfo, while the
 * other two calls pass data on after checking only the code.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.CommentResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class MomentDetailsModel extends BaseModel {

    /**
     * Tag values only need to differ from one another, because OkGo matches them by equality when
     * cancelling.
     */
    private final static String REQUEST_MOMENT_COMMENT_LIST = "requestMomentMessageList";
    private final static String REQUEST_SUBMIT_MOMENT_COMMENT = "RequestSubmitMomentMessage";
    private final static String REQUEST_MOMENT_PRAISE = "requestMomentPraise";

    @Override
    public void onDestroy() {
        // The base class teardown runs before the three tags are cancelled.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_MOMENT_COMMENT_LIST);
        OkGo.getInstance().cancelTag(REQUEST_SUBMIT_MOMENT_COMMENT);
        OkGo.getInstance().cancelTag(REQUEST_MOMENT_PRAISE);
    }

    /**
     * Posts body together with aid, id and toid. toid is a String while the other identifiers are
     * ints, so the caller passes it already formatted. The server's reply is forwarded as a
     * SimpleEntity.
     */
    public void requestSubmitMomentComment(int aid, String body, int id, String toid, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/biaobai/comment")
                .tag(REQUEST_SUBMIT_MOMENT_COMMENT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("aid", aid)
                .params("body", body)
                .params("id", id)
                .params("toid", toid)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Transport failures report -1 with an empty message, so the caller must
                        // supply any text shown.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // Any 200 reply reaches onSuccess, even when data is null.
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Fetches one page of comments for id. For example, page 1 with size 15 sends id, page=1 and
     * size=15, and onSuccess delivers data.getInfo() rather than the whole CommentResult.
     */
    public void requestMomentCommentList(int id, int page, int size, final IResponseListener<CommentInfo> listener) {
        OkGo.<BaseResponse<CommentResult>>post("https://market.example/api/v1/biaobai/getComment")
                .tag(REQUEST_MOMENT_COMMENT_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<CommentResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CommentResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CommentResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CommentResult>> response) {
                        BaseResponse<CommentResult> baseResponse = response.body();
                        // Code and data are tested in one condition, so a 200 with null data falls
                        // into the else branch and reports code 200 with the server's message.
                        if (baseResponse.code == 200 && baseResponse.data != null) {
                            listener.onSuccess(baseResponse.data.getInfo());
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * listener is not declared final, but the anonymous callback captures it, so it must stay
     * effectively final. Reassigning it in this method would not compile.
     */
    public void requestMomentPraise(int id, IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/biaobai/zan")
                .tag(REQUEST_MOMENT_PRAISE)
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
                        // A failure again gives code -1 and an empty message.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Only the code is checked, so any 200 reply, with or without data, goes
                        // to onSuccess.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
