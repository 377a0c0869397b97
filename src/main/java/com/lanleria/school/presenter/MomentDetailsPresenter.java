/*
 * Backs a moment detail view through MomentDetailsModel with three calls: a paged comment list for
 * one moment id, posting a comment or reply, and praising the moment. Each call hands its
 * arguments to the model with an anonymous listener. Errors go to the view as code and message.
 * The list arrives as the whole CommentInfo, while the two submissions pass only the info value of
 * their SimpleEntity. No onDetach override is declared here.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MomentDetailsModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MomentDetailsView;

public class MomentDetailsPresenter extends BasePresenter<MomentDetailsView, MomentDetailsModel> {

    @Override
    protected MomentDetailsModel attachModel() {
        return new MomentDetailsModel();
    }

    /**
     * id, page and pageSize pass to the model unchanged, and the whole CommentInfo is forwarded on
     * success.
     */
    public void loadMomentCommentList(int id, int page, int pageSize) {
        mModel.requestMomentCommentList(id, page, pageSize, new IResponseListener<CommentInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onMomentMessageListError(code, message);
            }

            @Override
            public void onSuccess(CommentInfo info) {
                mView.onMomentMessageListSuccess(info);
            }
        });
    }

    /**
     * reply_to_id and reply_to_uid travel to the model as given. The presenter does not check
     * that they refer to the same reply target.
     */
    public void submitMomentComment(int id, String message, int reply_to_id, String reply_to_uid) {
        mModel.requestSubmitMomentComment(id, message, reply_to_id, reply_to_uid, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            // Inside this callback, message is the error text and shadows the comment text
            // parameter of submitMomentComment.
            @Override
            public void onError(int code, String message) {
                mView.onSubmitMomentMessageError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onSubmitMomentMessageSuccess(entity.getInfo());
            }
        });
    }

    /**
     * Makes the same model request as MomentPresenter.submitMomentPraise and uses view callbacks
     * with the same names.
     */
    public void submitMomentPraise(int id) {
        mModel.requestMomentPraise(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitMomentPraiseError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onSubmitMomentPraiseSuccess(entity.getInfo());
            }
        });
    }
}
