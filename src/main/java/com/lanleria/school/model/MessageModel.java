/*
 * Wraps four POST calls under the sixin path: a paged conversation list, deleting one entry by
 * mark, a paged read for one id, and sending a text to touid. Each request reads the current
 * user's authentication value from UserManager when it is built, so a user must already be set,
 * and each carries its own tag so onDestroy can cancel it. A JsonCallback decodes the BaseResponse
 * envelope and passes the outcome to the caller's IResponseListener. The listener gets onStart
 * first, then either onSuccess with the unwrapped data or onError with a code and message.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.MessageEntity;
import com.lanleria.school.entity.MessageResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class MessageModel extends BaseModel {

    /**
     * OkGo matches these tag strings when cancelling, so each must stay distinct. A request added
     * to this class needs its tag added to onDestroy as well, or it will not be cancelled there.
     */
    private final static String REQUEST_SIXIN_LIST = "RequestSiXinList";
    private final static String REQUEST_SIXIN_DETAILS = "RequestSiXinDetails";
    private final static String REQUEST_SIXIN_SEND = "RequestSiXinSend";
    private final static String REQUEST_SIXIN_DELETE = "RequestSiXinDelete";

    /**
     * Cancels by tag every request of this model that is still pending, so work started for a
     * finished screen is stopped. Requests of other models are left alone because they use other
     * tags.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_SIXIN_LIST);
        OkGo.getInstance().cancelTag(REQUEST_SIXIN_DETAILS);
        OkGo.getInstance().cancelTag(REQUEST_SIXIN_SEND);
        OkGo.getInstance().cancelTag(REQUEST_SIXIN_DELETE);
    }

    /**
     * Posts page and size as form parameters to the sixin index endpoint and delivers the decoded
     * list. For example, page 2 with size 10 sends page=2 and size=10.
     */
    public void requestMessageConversationList(int page, int size, final IResponseListener<List<MessageEntity>> listener) {
        // The generic type given to post fixes what JsonCallback parses the reply into, so it must
        // match the listener's type wrapped in BaseResponse.
        OkGo.<BaseResponse<List<MessageEntity>>>post("https://market.example/api/v1/sixin/index")
                .tag(REQUEST_SIXIN_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<List<MessageEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<MessageEntity>>, ? extends Request> request) {
                        // The base callback's onStart runs before the listener is told, so any
                        // shared setup in JsonCallback happens before the caller's loading state
                        // begins.
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<MessageEntity>>> response) {
                        super.onError(response);
                        // Transport and parsing failures are all reported as code -1 with the
                        // fixed message 请求失败. The HTTP status and server text are not passed on in
                        // this case.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<MessageEntity>>> response) {
                        BaseResponse<List<MessageEntity>> baseResponse = response.body();
                        // Only server code 200 counts as success. Any other code is forwarded to
                        // onError together with the server's own message.
                        if (baseResponse.code == 200) {
                            // A 200 reply with null data is also sent to onError, still carrying
                            // code 200. A listener's onError must therefore cope with code 200.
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
     * Sends a single integer mark to the delSixin endpoint under the delete tag. The result goes
     * through the same code-200-and-non-null check as the list call.
     */
    public void deleteMessageConversation(int mark, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/sixin/delSixin")
                .tag(REQUEST_SIXIN_DELETE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("mark", mark)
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
                            // If the server accepts the request but returns no data object, this
                            // is reported through onError(200, message), not onSuccess.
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
     * Fetches one page for the given id under the details tag. Unlike the conversation list, the
     * result is a single MessageResult object rather than a List.
     */
    public void requestMessageList(int id, int page, int size, final IResponseListener<MessageResult> listener) {
        OkGo.<BaseResponse<MessageResult>>post("https://market.example/api/v1/sixin/read")
                .tag(REQUEST_SIXIN_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<MessageResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<MessageResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<MessageResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<MessageResult>> response) {
                        BaseResponse<MessageResult> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            if (baseResponse.data != null) {
                                // The MessageResult is handed over exactly as decoded, with no
                                // unwrapping.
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
     * Posts the text body addressed to touid. Because body is a form parameter, OkGo URL-encodes
     * it, and nothing is escaped in this method.
     */
    public void sendMessage(int touid, String body, final IResponseListener<MessageEntity> listener) {
        OkGo.<BaseResponse<MessageEntity>>post("https://market.example/api/v1/sixin/sendSixin")
                .tag(REQUEST_SIXIN_SEND)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("touid", touid)
                .params("body", body)
                .execute(new JsonCallback<BaseResponse<MessageEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<MessageEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<MessageEntity>> response) {
                        super.onError(response);
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<MessageEntity>> response) {
                        BaseResponse<MessageEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // On success the MessageEntity passed to the listener is the one
                            // decoded from the server reply. It is not built from the arguments
                            // passed in.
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
