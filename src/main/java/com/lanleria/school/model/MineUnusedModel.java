/*
 * Lists the user's ershou goods page by page and takes several of them down in one batch call.
 * Each request uses its own tag, and onDestroy cancels both. The list call unwraps GoodsResult to
 * its GoodsInfo before the listener sees it. The batch call forwards the SimpleEntity directly.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

/*
 * 在售Or下架
 */
public class MineUnusedModel extends BaseModel {

    /**
     * These tags are cancelled in onDestroy, one per endpoint.
     */
    private final static String REQUEST_MINE_UNUSED = "RequestMineUnused";
    private final static String REQUEST_SOLD_OUT_UNUSED = "RequestSoldOutUnused";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_MINE_UNUSED);
        OkGo.getInstance().cancelTag(REQUEST_SOLD_OUT_UNUSED);
    }

    /**
     * uid and status are sent as the strings given, and page and size as ints. For example, page 1
     * with size 20 sends page=1 and size=20. The listener type is GoodsInfo, the inner part of the
     * decoded GoodsResult.
     */
    public void requestUnusedList(String uid, String status, int page, int size, final IResponseListener<GoodsInfo> listener) {
        OkGo.<BaseResponse<GoodsResult>>post("https://market.example/api/v1/ershou/myErshou")
                .tag(REQUEST_MINE_UNUSED)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("uid", uid)
                .params("status", status)
                .params("page", page)
                .params("size", size)
                .execute(new JsonCallback<BaseResponse<GoodsResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<GoodsResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<GoodsResult>> response) {
                        super.onError(response);
                        // Network or parse failures are reported as -1 with the fixed message
                        // 请求失败.
                        listener.onError(-1, "请求失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<GoodsResult>> response) {
                        BaseResponse<GoodsResult> baseResponse = response.body();
                        if (baseResponse.code == 200) {
                            // data is checked for null before getInfo() is called, so a 200
                            // without data is reported through onError with code 200.
                            if (baseResponse.data != null) {
                                listener.onSuccess(baseResponse.data.getInfo());
                            } else {
                                listener.onError(baseResponse.code, baseResponse.message);
                            }
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

    //------------------------------------------------------------------------------------------------
    //商品下架

    public void requestSoldOutUnused(String ids, final IResponseListener<SimpleEntity> listener) {
        // ids is one string posted to batchXia. No joining or checking is done here.
        OkGo.<BaseResponse<SimpleEntity>>post("https://market.example/api/v1/ershou/batchXia")
                .tag(REQUEST_SOLD_OUT_UNUSED)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("ids", ids)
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
                            // Here a 200 reply goes straight to onSuccess with no null check on
                            // data, so the listener can receive null.
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }

}
