/*
 * Sends a report about a target id and type as an authenticated POST and passes the outcome to an
 * IResponseListener; onDestroy cancels a report still in flight.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class ReportModel extends BaseModel{

    private static final String REQUEST_REPORT = "RequestReport";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_REPORT);
    }

    /**
     * 举报
     * @param targetId 被举报人或物品id
     * @param type 举报类型
     */
    public void requestReport(int targetId,String type,final IResponseListener<SimpleEntity> responseListener){
        // The target id is sent under the key aid, and getUser() is dereferenced directly, so a
        // user must be set in UserManager first.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/jubao/index")
                .tag(REQUEST_REPORT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("aid",targetId)
                .params("type",type)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Transport and parse failures become code -1 with a fixed message.
                        responseListener.onError(-1,"请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> resp = response.body();
                        // A report succeeds only when code is 200 and data is non-null; code 200
                        // with null data still goes to onError, so a listener can receive
                        // onError(200, message).
                        if (resp.code == 200){
                            if (resp.data != null){
                                responseListener.onSuccess(resp.data);
                            }else {
                                responseListener.onError(resp.code,resp.message);
                            }
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });

    }

}
