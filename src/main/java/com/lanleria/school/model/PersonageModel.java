/*
 * Fetches a user's profile by id through one POST and hands the UserEntity to the listener on code
 * 200. Unlike the other models here, it sends no authentication header and never reads
 * UserManager, so it needs no current user. onDestroy runs the base teardown, then cancels the
 * single tag.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class PersonageModel extends BaseModel {
    private static final String REQUEST_PERSONAGE_INFO = "RequestPersonageInfo";
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_PERSONAGE_INFO);
    }

    /**
     * id is converted to a string before sending, the same way requestMomentList sends its
     * numbers.
     */
    public void requestPersonageInfo(int id, final IResponseListener<UserEntity> listener) {
        OkGo.<BaseResponse<UserEntity>>post("https://service.example/api/v1/user/getUserinfo")
                .tag(REQUEST_PERSONAGE_INFO)
                .params("id", String.valueOf(id))
                .execute(new JsonCallback<BaseResponse<UserEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<UserEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserEntity>> response) {
                        super.onError(response);
                        // Every transport failure reaches the listener as -1 with an empty
                        // message.
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<UserEntity>> response) {
                        BaseResponse<UserEntity> body = response.body();
                        // Only code 200 is success, and a null data field is forwarded to
                        // onSuccess as it is.
                        if (body.code == 200) {
                            listener.onSuccess(body.data);
                        } else {
                            listener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
