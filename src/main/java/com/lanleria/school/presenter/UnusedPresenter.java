package com.lanleria.school.presenter;

import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.model.UnusedModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UnusedView;

/**
 * Loads pages of second-hand listings for UnusedView.
 */
@SuppressWarnings("unused")
public class UnusedPresenter extends BasePresenter<UnusedView, UnusedModel> {
    @Override
    protected UnusedModel attachModel() {
        return new UnusedModel();
    }

    // 请求二手列表
    public void loadUnused(final Double longitude, final Double latitude,
                           final int type, final int page, final int pageSize) {
        // longitude and latitude are boxed Double, so callers may pass null. Nothing here unboxes
        // them, and they reach the model unchanged along with type, page and pageSize.
        mModel.requestUnused(longitude, latitude, type, page, pageSize, new IResponseListener<GoodsResult>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onUnusedError(code, message);
            }

            @Override
            public void onSuccess(GoodsResult result) {
                mView.onUnusedSuccess(result);
            }
        });
    }
}
