/*
 * Searches second-hand goods by keyword, page by page, through UnusedSearchModel and returns each
 * GoodsResult to UnusedSearchView. Failures go to onUnusedSearchError, and results go unchanged to
 * onUnusedSearchSuccess.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.model.UnusedSearchModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UnusedSearchView;

@SuppressWarnings("unused")
public class UnusedSearchPresenter extends BasePresenter<UnusedSearchView, UnusedSearchModel> {
    @Override
    protected UnusedSearchModel attachModel() {
        return new UnusedSearchModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 请求搜索结果数据
    public void loadGoodsList(final String keyword, final int page, final int pageSize) {
        // keyword, page and pageSize go to the model as given, so the caller keeps the current
        // keyword and page between calls.
        mModel.requestGoodsList(keyword, page, pageSize, new IResponseListener<GoodsResult>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onUnusedSearchError(code, message);
            }

            @Override
            public void onSuccess(GoodsResult result) {
                mView.onUnusedSearchSuccess(result);
            }
        });
    }
}
