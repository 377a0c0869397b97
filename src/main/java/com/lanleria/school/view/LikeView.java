package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

/**
 * Callbacks for a like request: a SimpleEntity result, or an error code and message.
 */
public interface LikeView extends IBaseView {
    void onLikeSuccess(SimpleEntity result);

    void onLikeError(int code, String msg);
}
