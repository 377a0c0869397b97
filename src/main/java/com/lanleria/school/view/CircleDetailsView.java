/*
 * Callbacks for a single circle's detail screen, covering five requests: its message list, its
 * details, praising it, posting a message and deleting one. Each request has its own success and
 * error pair, so an implementer can tell which call failed.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;

public interface CircleDetailsView extends IBaseView {
    void onCircleMessageListSuccess(CommentInfo result);

    void onCircleMessageListError(int code, String msg);

    void onCircleDetailsSuccess(CircleEntity result);

    void onCircleDetailsError(int code, String msg);

    void onSubmitCirclePraiseSuccess(String result);

    void onSubmitCirclePraiseError(int code, String msg);

    void onSubmitCircleMessageSuccess(CommentEntity result);

    void onSubmitCircleMessageError(int code, String msg);

    void onDeleteCircleMessageSuccess(String result);

    void onDeleteCircleMessageError(int code, String msg);
}
