/*
 * Looks up shipment tracking for a courier code and tracking number, sending the current user's
 * authentication, and passes the list of tracking entries to an IResponseListener. The reply is
 * parsed as a LogisticsResult and unwrapped twice, through getInfo() and then getData(), before it
 * reaches the listener. onDestroy cancels the request by its tag.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.LogisticsEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class LogisticsModel extends BaseModel {

    private static final String REQUEST_LOGISTICS = "RequestAuth";
    private static final String REQUEST_AUTH_INFO = "RequestAuthInfo";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_LOGISTICS);
        OkGo.getInstance().cancelTag(REQUEST_AUTH_INFO);
    }

    /**
     * companyCode and number are sent under the keys kuaidi_daima and kuaidi_no. A logged-in user
     * is required to build the header.
     */
    public void requestLogisticsInfo(final String companyCode,
                                     final String number,
                                     final IResponseListener<List<LogisticsEntity>> listener
    ) {
        // The response is typed as LogisticsResult while the listener is typed for a List of
        // LogisticsEntity, so onSuccess bridges the two.
        OkGo.<BaseResponse<LogisticsResult>>post("https://market.example/api/v1/shop/kuaidi100")
                .tag(REQUEST_LOGISTICS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("kuaidi_daima", companyCode)
                .params("kuaidi_no", number)
                .execute(new JsonCallback<BaseResponse<LogisticsResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<LogisticsResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<LogisticsResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<LogisticsResult>> response) {
                        final BaseResponse<LogisticsResult> baseResponse = response.body();
                        // Checks the code, then data, then info, so each getter in the chain is
                        // non-null before it is used. A 200 reply missing info becomes
                        // onError(200, message). getData() itself is not null-checked, so the
                        // listener may receive null.
                        if (baseResponse.code == 200 && baseResponse.data != null && baseResponse.data.getInfo() != null) {
                            listener.onSuccess(baseResponse.data.getInfo().getData());
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

}
