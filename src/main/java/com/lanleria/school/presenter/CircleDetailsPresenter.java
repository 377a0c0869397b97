/*
 * Drives a circle's detail screen through CircleDetailsModel: loading the circle, paging its
 * comments, posting a comment, deleting a comment and liking the circle each use one model
 * request. Every operation reports to its own pair of success and error callbacks on
 * CircleDetailsView, so no two operations share a handler. The circle, the comment page and the
 * new comment reach the view whole. Delete and like hand the view only the info text of their
 * SimpleEntity. No state is kept between calls.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.CircleDetailsModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.CircleDetailsView;

public class CircleDetailsPresenter extends BasePresenter<CircleDetailsView, CircleDetailsModel> {
    /**
     * Creates a new CircleDetailsModel. No onDetach override is present, so detach is left to the
     * base class.
     */
    @Override
    protected CircleDetailsModel attachModel() {
        return new CircleDetailsModel();
    }

    /**
     * 加载圈子详情
     * @param circleId
     */
    public void loadCircleDetails(int circleId) {
        mModel.requestCircleDetails(circleId, new IResponseListener<CircleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CircleEntity result) {
                mView.onCircleDetailsSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCircleDetailsError(code, errMsg);
            }
        });
    }

    /**
     * 加载圈子评论
     * @param circleId
     * @param page
     * @param pageSize
     */
    public void loadCircleCommentList(int circleId, int page, int pageSize) {
        // page and pageSize are sent as given, with no range check, and the whole CommentInfo
        // reply goes to onCircleMessageListSuccess.
        mModel.requestCircleCommentList(circleId, page, pageSize, new IResponseListener<CommentInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CommentInfo result) {
                mView.onCircleMessageListSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCircleMessageListError(code, errMsg);
            }
        });
    }

    /**
     * 提交评论
     * @param circleId
     * @param content
     */
    public void submitCircleComment(int circleId, String content, int replyId, String attUser) {
        // replyId and attUser travel to the model unchanged along with circleId and content, and
        // the returned CommentEntity is passed to the view whole.
        mModel.requestSubmitCircleComment(circleId, content, replyId, attUser, new IResponseListener<CommentEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CommentEntity result) {
                mView.onSubmitCircleMessageSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onSubmitCircleMessageError(code, errMsg);
            }
        });
    }

    /**
     * 删除评论
     * @param msgId
     */
    public void deleteCircleComment(int msgId) {
        // msgId identifies the comment to remove. Only the info text of the reply reaches
        // onDeleteCircleMessageSuccess.
        mModel.requestDeleteCircleComment(msgId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onDeleteCircleMessageSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onDeleteCircleMessageError(code, errMsg);
            }
        });
    }

    /**
     * 赞
     * @param circleId
     */
    public void submitCirclePraise(int circleId) {
        // Same shape as the delete: circleId is sent, and the view receives only the reply's info
        // text.
        mModel.requestCirclePraise(circleId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSubmitCirclePraiseSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onSubmitCirclePraiseError(code, errMsg);
            }
        });
    }
}
