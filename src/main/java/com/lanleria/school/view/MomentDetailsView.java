package com.lanleria.school.view;

import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.MomentEntity;

/**
 * Callbacks for one moment's detail screen: its message list, its details, praising it and posting
 * a message. Each of the four requests has its own success and error pair, and praising and
 * posting return strings.
 */
public interface MomentDetailsView extends IBaseView {
    void onMomentMessageListSuccess(CommentInfo result);

    void onMomentMessageListError(int code, String msg);

    void onMomentDetailsSuccess(MomentEntity result);

    void onMomentDetailsError(int code, String msg);

    void onSubmitMomentPraiseSuccess(String result);

    void onSubmitMomentPraiseError(int code, String msg);

    void onSubmitMomentMessageSuccess(String result);

    void onSubmitMomentMessageError(int code, String msg);
}
