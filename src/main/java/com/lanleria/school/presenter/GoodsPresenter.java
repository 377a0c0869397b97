/*
 * Loads a page of goods through GoodsModel from search and filter values. It hands either the
 * GoodsResult or the error to GoodsView.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.model.GoodsModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.GoodsView;

public class GoodsPresenter extends BasePresenter<GoodsView, GoodsModel> {
    @Override
    protected GoodsModel attachModel() {
        return new GoodsModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadGoodsList(String areaName, String longitude, String latitude, String categoryId, String sortType, String degree, String keyword, int curPage) {
        // Seven of the values are Strings, including longitude and latitude, and all go to the
        // model as given in this order. Only curPage is an int.
        mModel.requestGoodsList(areaName, longitude, latitude, categoryId, sortType, degree, keyword, curPage, new IResponseListener<GoodsResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GoodsResult result) {
                mView.onGoodsSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onGoodsError(code, errMsg);
            }
        });
    }
}
