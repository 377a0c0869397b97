/*
 * Submits the user's identity verification and fetches its stored state through OkGo, both with
 * the current authentication header. onStart is forwarded, and a reply with code 200 and data goes
 * to onSuccess. Any other reply reports the server's code and message, and a failed request
 * reports -1 with an empty message. onDestroy cancels both tags.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class AuthModel extends BaseModel {

    /**
     * Each tag matches only its own request, so cancelling these leaves address and area requests
     * running.
     */
    private static final String REQUEST_AUTH = "RequestAuth";
    private static final String REQUEST_AUTH_INFO = "RequestAuthInfo";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_AUTH);
        OkGo.getInstance().cancelTag(REQUEST_AUTH_INFO);
    }

    /**
     * Sends the name, the card number and three card image values unchanged under the cardno,
     * cardzheng, cardfan and cardshou fields; no value is checked here before sending.
     */
    public void requestSubmitAuth(final String name, final String cardNo,
                                  final String cardFront, final String cardBack,
                                  final String cardHand, final IResponseListener<SimpleEntity> iResponseListener) {
        String url = "https://market.example/api/v1/user/addRenzheng";
        OkGo.<BaseResponse<SimpleEntity>>post(url)
                .tag(REQUEST_AUTH)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("name", name)
                .params("cardno", cardNo)
                .params("cardzheng", cardFront)
                .params("cardfan", cardBack)
                .params("cardshou", cardHand)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // -1 is not a server code; it marks a request that failed before any
                        // parsed reply existed.
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        // {code:200, data:null} is reported as onError(200, message), not as
                        // success.
                        if (body.code == 200) {
                            if (body.data != null) {
                                iResponseListener.onSuccess(body.data);
                            } else {
                                iResponseListener.onError(body.code, body.message);
                            }
                        } else {
                            iResponseListener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * The reply's data is parsed as a list of AreaEntity, so callers receive that type on success.
     */
    public void requestAuthInfo(final IResponseListener<List<AreaEntity>> iResponseListener) {
        String url = "https://market.example/api/v1/user/getRenzheng";
        OkGo.<BaseResponse<List<AreaEntity>>>post(url)
                .tag(REQUEST_AUTH_INFO)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .execute(new JsonCallback<BaseResponse<List<AreaEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<AreaEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<AreaEntity>>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<AreaEntity>>> response) {
                        BaseResponse<List<AreaEntity>> body = response.body();
                        // Codes other than 200 reach the listener exactly as the server sent them.
                        if (body.code == 200) {
                            if (body.data != null) {
                                iResponseListener.onSuccess(body.data);
                            } else {
                                iResponseListener.onError(body.code, body.message);
                            }
                        } else {
                            iResponseListener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
