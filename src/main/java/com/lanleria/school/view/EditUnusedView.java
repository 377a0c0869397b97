/*
 * Callbacks for an edit request: a SimpleEntity result, or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

public interface EditUnusedView extends IBaseView {
    void onEditUnusedSuccess(SimpleEntity result);

    void onEditUnusedError(int code, String msg);
}
