/*
 * Callbacks for shop screens covering three flows, each with its own success and error pair:
 * loading the shop list or details, loading its comments, and submitting a comment.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.ShopEntity;

import java.util.List;

public interface ShopView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onLoadShopListSuccess(List<ShopEntity> list);

    void onLoadShopDetailsSuccess(ShopEntity entity);

    void onLoadShopError(int code, String msg);

    void onLoadShopCommentSuccess(List<CommentEntity> list);

    void onLoadShopCommentError(int code, String msg);

    void onSubmitCommentSuccess(String msg);

    void onSubmitCommentError(int code, String msg);
}
