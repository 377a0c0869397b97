/*
 * Publishes three kinds of content through PublishModel: love posts, circle posts with tags, and
 * goods listings. Its listeners call showLoading in onStart, and both onError and onSuccess call
 * hideLoading before the result callback. Each shown indicator is therefore hidden once, provided
 * the model calls onStart and then exactly one outcome.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.PublishModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.PublishView;

public class PublishPresenter extends BasePresenter<PublishView, PublishModel> {

    @Override
    protected PublishModel attachModel() {
        return new PublishModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * isNiMing is an int flag passed through unchanged. Love results are reported through
     * onPublishCircleError and onPublishCircleSuccess, so the view handles them the same way as
     * circle results.
     */
    public void publishLove(String title, String images, int isNiMing) {
        mModel.requestPublishLove(title, images, isNiMing, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                // hideLoading runs before the error callback, so the indicator is already gone
                // when the view reacts to the failure.
                mView.hideLoading();
                mView.onPublishCircleError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity info) {
                mView.hideLoading();
                mView.onPublishCircleSuccess(info);
            }
        });
    }

    /**
     * tags is the only argument publishCircle adds over publishLove.
     */
    public void publishCircle(String title, String images, String tags, int isNiMing) {
        mModel.requestPublishCircle(title, images, tags, isNiMing, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                mView.hideLoading();
                mView.onPublishCircleError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity info) {
                mView.hideLoading();
                mView.onPublishCircleSuccess(info);
            }
        });
    }

    /**
     * All nine fields, including price and originalPrice, are strings passed through with no validation
     * here.
     */
    public void publishGoods(String title, String desc, String images, String price, String originalPrice,
                      String cateId, String amount, String wayType, String degree) {
        // Goods results use their own onPublishGoods callbacks rather than the circle ones.
        mModel.requestPublishGoods(title, desc, images, price, originalPrice, cateId, amount, wayType, degree,
                new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                mView.hideLoading();
                mView.onPublishGoodsError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity info) {
                mView.hideLoading();
                mView.onPublishGoodsSuccess(info);
            }
        });
    }
}
