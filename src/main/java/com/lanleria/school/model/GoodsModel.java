/*
 * Fetches one page of listings filtered by area, coordinates, category, condition, sort order and
 * keyword, and reports it to an IResponseListener. Unlike the user-specific models, it sends no
 * authentication header. The request is tagged so that onDestroy can cancel it after running the
 * base cleanup.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class GoodsModel extends BaseModel {

    private final static String REQUEST_GOODS_LIST = "RequestGoodsList";

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_GOODS_LIST);
    }

    /**
     * All filter strings are sent exactly as given. page is the only numeric argument, and the
     * page size is fixed at 10 in the request, so changing the page size means editing this
     * method.
     */
    public void requestGoodsList(final String areaName,
                                 final String longitude,
                                 final String latitude,
                                 final String tid,
                                 final String order,
                                 final String chengdu,
                                 final String word,
                                 int page,
                                 final IResponseListener<GoodsResult> listener) {
        // minprice and maxprice are always sent as empty strings, so callers have no way to set a
        // price range through this method.
        OkGo.<BaseResponse<GoodsResult>>post("https://market.example/api/v1/ershou")
                .tag(REQUEST_GOODS_LIST)
                .params("areaname", areaName)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("tid", tid)
                .params("chengdu", chengdu)
                .params("order", order)
                .params("minprice", "")
                .params("maxprice", "")
                .params("page", page)
                .params("size", "10")
                .params("word", word)
                .execute(new JsonCallback<BaseResponse<GoodsResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<GoodsResult>, ? extends Request> request) {
                        super.onStart(request);
                        listener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<GoodsResult>> response) {
                        super.onError(response);
                        listener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<GoodsResult>> response) {
                        BaseResponse<GoodsResult> baseResponse = response.body();
                        // Only code 200 passes data to onSuccess, even when the data is null. Any
                        // other code forwards the server's code and message.
                        if (baseResponse.code == 200) {
                            listener.onSuccess(baseResponse.data);
                        } else {
                            listener.onError(baseResponse.code, baseResponse.message);
                        }
                    }
                });
    }
}
