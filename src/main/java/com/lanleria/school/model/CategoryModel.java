/*
 * Fetches category lists from the second-hand goods category endpoint and hands the result to an
 * IResponseListener. Each request is a POST with a tag constant, so onDestroy can cancel pending
 * calls through OkGo's tag registry. The anonymous JsonCallback forwards onStart and turns
 * transport failures into onError(-1, ""). For a parsed body it splits on the server code: 200
 * delivers the payload, and anything else delivers the server's own code and message.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CategoryEntity;
import com.lanleria.school.entity.CategorySubEntity;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class CategoryModel extends BaseModel {

    /**
     * OkGo tags are plain keys on the shared client, so one tag can cover several requests in
     * flight at once and cancel them all together.
     */
    private static final String REQUEST_CATEGORY_LIST = "RequestCategoryList";
    private static final String REQUEST_CATEGORY_SUB_LIST = "RequestCategorySubList";

    /**
     * Runs the base cleanup first, then cancels any request still pending under either tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_CATEGORY_LIST);
        OkGo.getInstance().cancelTag(REQUEST_CATEGORY_SUB_LIST);
    }

    /**
     * Sends pid as a form parameter. With code 200, data.data goes to onSuccess without a null
     * check, so a null or empty list reaches the listener unchanged.
     */
    public void requestCategoryList(String pid, final IResponseListener<List<CategoryEntity>> iResponseListener) {
        OkGo.<BaseResponse<List<CategoryEntity>>>post("https://campus.example/api/v1/ershou/category").tag(REQUEST_CATEGORY_LIST)
                .params("pid", pid)
                .execute(new JsonCallback<BaseResponse<List<CategoryEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<CategoryEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CategoryEntity>>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<CategoryEntity>>> response) {
                        BaseResponse<List<CategoryEntity>> data = response.body();
                        // Only code 200 counts as success. For example, a body with code 500 and a
                        // message is delivered as onError(500, message), not as an empty success.
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }

    /**
     * Posts pid to the same endpoint and under the same tag as requestCategoryList, but parses the
     * body as a list of CategorySubEntity. Because the tag is shared, cancelling
     * REQUEST_CATEGORY_LIST drops pending requests of both kinds.
     */
    public void requestCategorySubList(String pid, final IResponseListener<List<CategorySubEntity>> iResponseListener) {
        OkGo.<BaseResponse<List<CategorySubEntity>>>post("https://campus.example/api/v1/ershou/category").tag(REQUEST_CATEGORY_LIST)
                .params("pid", pid)
                .execute(new JsonCallback<BaseResponse<List<CategorySubEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<CategorySubEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CategorySubEntity>>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<CategorySubEntity>>> response) {
                        BaseResponse<List<CategorySubEntity>> data = response.body();
                        if (data.code == 200) {
                            iResponseListener.onSuccess(data.data);
                        } else {
                            iResponseListener.onError(data.code, data.message);
                        }
                    }
                });

    }
}
