/*
 * Fetches the child areas of a parent area through OkGo and reports to an IResponseListener with
 * the same start, success and error mapping as the other models. Unlike them, it sends no
 * authentication header.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class AreaModel extends BaseModel {

    private static final String REQUEST_AREA_LIST = "RequestAreaList";

    @Override
    public void onDestroy() {
        // Cancels any area request still pending under this tag, including ones started by other
        // instances.
        OkGo.getInstance().cancelTag(REQUEST_AREA_LIST);
    }

    /**
     * parentId goes out as the pid field in decimal, e.g. 5 becomes "5".
     */
    public void requestAreaList(final int parentId, final IResponseListener<List<AreaEntity>> iResponseListener) {
        String url = "https://market.example/api/v1/user/getArea";
        OkGo.<BaseResponse<List<AreaEntity>>>post(url)
                .tag(REQUEST_AREA_LIST)
                .params("pid", String.valueOf(parentId))
                .execute(new JsonCallback<BaseResponse<List<AreaEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<AreaEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<AreaEntity>>> response) {
                        super.onError(response);
                        // -1 with an empty message marks a failure that produced no parsed server
                        // reply.
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<AreaEntity>>> response) {
                        BaseResponse<List<AreaEntity>> body = response.body();
                        // Success needs both code 200 and non-null data; otherwise the server's
                        // code and message go to onError.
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
