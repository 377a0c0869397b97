/*
 * Submits an authenticated edit of an existing listing, identified by id, as a form POST and
 * relays the outcome to an IResponseListener. requestEditUnused attaches the current user's
 * authentication header and a class-level tag, and onDestroy cancels by that same tag, so an owner
 * being torn down can stop a pending edit. The callback reports onStart first, then onSuccess or
 * onError depending on the transport result and the body's code.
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

public class EditUnusedModel extends BaseModel {

    /**
     * Tag shared by the request and onDestroy; renaming it in only one place would leave the edit
     * request uncancellable.
     */
    private static final String REQUEST_EDIT_UNUSED = "RequestEditUnused";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_EDIT_UNUSED);
    }

    /**
     * Every field is sent as a string form parameter under a server key that differs from the Java
     * name (description as miaoshu, originalPrice as yuanjia and so on). UserManager's user is
     * dereferenced for the header, so a user must be logged in before this is called.
     */
    public void requestEditUnused(String id,
                                  String title,
                                  String description,
                                  String images,
                                  String price,
                                  String originalPrice,
                                  String cateId,
                                  String amount,
                                  String wayType,
                                  String degree,
                                  final IResponseListener<SimpleEntity> listener) {
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/ershou/editErshou")
                .tag(REQUEST_EDIT_UNUSED)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", id)
                .params("title", title)
                .params("miaoshu", description)
                .params("imgs", images)
                .params("price", price)
                .params("yuanjia", originalPrice)
                .params("tid", cateId)
                .params("shuliang", amount)
                .params("pricing", wayType)
                .params("chengdu", degree)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Transport or parse failures are reported with code -1 and a fixed
                        // message, which keeps them apart from the server's own codes.
                        listener.onError(-1, "加载失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        final BaseResponse<SimpleEntity> baseResponse = response.body();
                        // Only code 200 counts as success, and its data is passed on even if null.
                        // A missing body maps to -1 like a transport failure. Any other code is
                        // forwarded with the server's message, e.g. a body with code 401 becomes
                        // onError(401, message).
                        if (baseResponse != null && baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else if (baseResponse == null) {
                            listener.onError(-1, "加载失败");
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
