/*
 * Callbacks for a details screen built on a GoodsEntity, with four flows that each have a success
 * and error pair: fetching the item, listing its messages, posting a message that returns the
 * created CommentEntity, and deleting a message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.GoodsEntity;

public interface UnusedDetailsView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onUnusedDetailsSuccess(GoodsEntity entity);

    void onUnusedDetailsError(int code, String msg);

    void onUnusedMessageListSuccess(CommentInfo result);

    void onUnusedMessageListError(int code, String msg);

    void onSubmitUnusedMessageSuccess(CommentEntity entity);

    void onSubmitUnusedMessageError(int code, String msg);

    void onDeleteUnusedMessageSuccess(String message);

    void onDeleteUnusedMessageError(int code, String msg);


}
