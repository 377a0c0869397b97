package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

/**
 * Callbacks for a praise request: a SimpleEntity result, or an error code and message.
 */
public interface PraiseView extends IBaseView {
    void onPraiseSuccess(SimpleEntity result);

    void onPraiseError(int code, String msg);
}
