/*
 * Backs the detail screen of a second-hand item through UnusedDetailsModel. It loads the item,
 * pages through its messages, posts a message or reply, and deletes a message. Every operation has
 * its own pair of error and success callbacks on UnusedDetailsView, so the view can tell which
 * request answered. Results reach the view in different shapes: item details and deletion are
 * unwrapped with getInfo(), while the message page and a newly posted message arrive as whole
 * objects.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UnusedResult;
import com.lanleria.school.model.UnusedDetailsModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UnusedDetailsView;

@SuppressWarnings("unused")
public class UnusedDetailsPresenter extends BasePresenter<UnusedDetailsView, UnusedDetailsModel> {
    @Override
    protected UnusedDetailsModel attachModel() {
        return new UnusedDetailsModel();
    }

    // 请求二手物品详细信息
    public void loadUnusedDetails(final int id) {
        mModel.requestUnusedDetails(id, new IResponseListener<UnusedResult>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onUnusedDetailsError(code, message);
            }

            @Override
            public void onSuccess(UnusedResult result) {
                // Unwraps the item from UnusedResult, so this listener relies on result being
                // non-null.
                mView.onUnusedDetailsSuccess(result.getInfo());
            }
        });
    }

    // 请求留言信息
    public void loadUnusedMessageList(final int id, final int page, final int pageSize) {
        // page and pageSize pass through unchanged, so the caller tracks which page comes next.
        mModel.requestUnusedMessageList(id, page, pageSize, new IResponseListener<CommentInfo>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onUnusedMessageListError(code, message);
            }

            @Override
            public void onSuccess(CommentInfo result) {
                mView.onUnusedMessageListSuccess(result);
            }
        });
    }

    // 提交留言
    public void submitUnusedMessage(final int id, final String content
            , final int replyId, final String replyUid) {
        // replyId and replyUid are passed through as given. Nothing here checks that they belong
        // together.
        mModel.requestSubmitUnusedMessage(id, content, replyId, replyUid, new IResponseListener<CommentEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitUnusedMessageError(code, message);
            }

            @Override
            public void onSuccess(CommentEntity result) {
                // The view receives the posted message as a CommentEntity rather than just a
                // status text.
                mView.onSubmitUnusedMessageSuccess(result);
            }
        });
    }

    // 删除留言
    public void deleteUnusedMessage(final int id) {
        // The single id is forwarded unchanged, and on success only the info text from the
        // response reaches the view.
        mModel.requestDeleteUnusedMessage(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onDeleteUnusedMessageError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onDeleteUnusedMessageSuccess(result.getInfo());
            }
        });
    }
}
