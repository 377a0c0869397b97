/*
 * Posts an integer pid, converted to a string, to the user area endpoint under the
 * REQUEST_AREA_LIST tag, and delivers the parsed list of CommentEntity to the listener. onDestroy
 * cancels that tag. Success needs code 200 and non-null data, and every other outcome goes to
 * onError.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class CommentModel extends BaseModel {

    private static final String REQUEST_AREA_LIST = "RequestAreaList";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_AREA_LIST);
    }


    /**
     * The pid is sent as its decimal string, for example 12 becomes "12", and zero is sent as "0"
     * rather than being left out.
     */
    public void submitComment(int pid, final IResponseListener<List<CommentEntity>> iResponseListener) {
        OkGo.<BaseResponse<List<CommentEntity>>>post("https://campus.example/api/v1/user/getArea").tag(REQUEST_AREA_LIST)
                .params("pid", String.valueOf(pid))
                .execute(new JsonCallback<BaseResponse<List<CommentEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<CommentEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CommentEntity>>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<CommentEntity>>> response) {
                        BaseResponse<List<CommentEntity>> data = response.body();
                        // Code 200 with null data is reported as onError(200, message), so a
                        // successful call always hands the listener a non-null list.
                        if (data.code == 200) {
                            if (data.data != null) {
                                iResponseListener.onSuccess(data.data);
                            } else {
                                iResponseListener.onError(data.code, data.message);
                            }
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });
    }

}
