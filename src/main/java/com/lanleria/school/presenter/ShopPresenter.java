/*
 * Drives the shop screens. It loads the shop list, one shop's details and a page of its comments,
 * and it submits a new comment. Each goes through ShopModel, and the outcome is pushed to
 * ShopView. The list and details share onLoadShopError, while loading comments and submitting a
 * comment each have their own error callback. Three success paths unwrap the response with
 * getInfo() or getData() before handing it on, so those listeners assume a non-null result.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.entity.ShopInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.ShopModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.ShopView;

import java.util.List;

@SuppressWarnings("unused")
public class ShopPresenter extends BasePresenter<ShopView, ShopModel> {
    @Override
    protected ShopModel attachModel() {
        return new ShopModel();
    }

    /**
     * 加载商家列表
     */
    public void loadShopList () {
        mModel.requestShopList(new IResponseListener<List<ShopEntity>>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadShopError(code, message);
            }

            @Override
            public void onSuccess(List<ShopEntity> result) {
                mView.onLoadShopListSuccess(result);
            }
        });
    }

    /**
     * 加载商家详细信息
     */
    public void loadShopDetails(final int id) {
        mModel.requestShopDetails(id, new IResponseListener<ShopInfo>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadShopError(code, message);
            }

            @Override
            public void onSuccess(ShopInfo result) {
                // Only the info part of ShopInfo reaches the view, and a null result would throw
                // here before the view is told anything.
                mView.onLoadShopDetailsSuccess(result.getInfo());
            }
        });
    }

    /**
     * 加载商家评论
     */
    public void loadComment(final int shopId, final int page, final int pageSize) {
        // page and pageSize go straight to the model, so paging state such as the next page number
        // is kept by the caller.
        mModel.requestShopComment(shopId, page, pageSize, new IResponseListener<CommentInfo>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadShopCommentError(code, message);
            }

            @Override
            public void onSuccess(CommentInfo result) {
                // The view receives only the data inside CommentInfo, not the wrapper object.
                mView.onLoadShopCommentSuccess(result.getData());
            }
        });
    }

    /**
     * 发表商家评论
     */
    public void submitComment(final int id, final String content) {
        mModel.requestSubmitShopComment(id, content, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitCommentError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // The view gets only the info text from the SimpleEntity, not the object itself.
                mView.onSubmitCommentSuccess(result.getInfo());
            }
        });
    }
}
