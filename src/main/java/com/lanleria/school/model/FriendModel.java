/*
 * Wraps four authenticated follow-relationship calls (add, remove, check and list), each a form
 * POST carrying the current user's authentication header and its own tag. Every method reports to
 * an IResponseListener in the same order, onStart and then onSuccess or onError, and onDestroy
 * cancels all four tags together. Transport failures are reported as code -1 with an empty
 * message, while a body whose code is not 200 passes the server's code and message through. The
 * list call unwraps its result so the listener receives only the inner info object.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.FriendResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class FriendModel extends BaseModel {

    /**
     * One tag per endpoint. Two calls of the same method share a tag, so cancelling it stops both.
     */
    private final static String REQUEST_ADD_FRIEND = "requestAddFriend";
    private final static String REQUEST_CANCEL_FRIEND = "requestCancelFriend";
    private final static String REQUEST_IS_FRIEND = "requestIsFriend";
    private final static String REQUEST_MY_FRIEND = "requestMyFriend";


    @Override
    public void onDestroy() {
        // Cancels pending requests of all four kinds at once, including ones the caller no longer
        // tracks.
        OkGo.getInstance().cancelTag(REQUEST_ADD_FRIEND);
        OkGo.getInstance().cancelTag(REQUEST_CANCEL_FRIEND);
        OkGo.getInstance().cancelTag(REQUEST_IS_FRIEND);
        OkGo.getInstance().cancelTag(REQUEST_MY_FRIEND);
    }

    /**
     * Sends the target user as touid. A logged-in user is required, because getUser() is
     * dereferenced to build the header.
     */
    public void requestAddConcern(int touid, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/user/addFriend")
                .tag(REQUEST_ADD_FRIEND)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("touid", touid)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // The message is empty on transport failure, so callers that show text
                        // must supply their own wording for code -1.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Success is decided only by code 200; data is handed on as received,
                        // possibly null.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Same flow as requestAddConcern but against the removal endpoint, with the same touid key and
     * the same result rules.
     */
    public void requestCancelConcern(int touid, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/user/delFriend")
                .tag(REQUEST_CANCEL_FRIEND)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("touid", touid)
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
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Unlike the add and remove calls, the target id is sent under the key uid, not touid. The
     * answer arrives as a SimpleEntity that the listener must interpret.
     */
    public void requestIsConcern(int touid, final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/user/isFriend")
                .tag(REQUEST_IS_FRIEND)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("uid", touid)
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
                        BaseResponse<SimpleEntity> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    /**
     * Pages through a relationship list. type, page and size are sent unchanged, so paging and
     * list selection are left entirely to the server.
     */
    public void requestConcernMe(int type, int page, int size, final IResponseListener<FriendInfo> listener) {
        // The response is typed as FriendResult while the listener is typed for FriendInfo, so
        // onSuccess has to convert between the two.
        OkGo.<BaseResponse<FriendResult>>post("https://market.example/api/v1/user/myFriend")
                .tag(REQUEST_MY_FRIEND)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("type", type)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<FriendResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<FriendResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<FriendResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<FriendResult>> response) {
                        BaseResponse<FriendResult> baseResponse = response.body();
                        // Both code 200 and non-null data are required before getInfo() is called,
                        // because calling it on null data would throw. A 200 reply with null data
                        // is therefore reported as onError(200, message).
                        if (baseResponse.code == 200 && baseResponse.data != null) {
                            listener.onSuccess(baseResponse.data.getInfo());
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
