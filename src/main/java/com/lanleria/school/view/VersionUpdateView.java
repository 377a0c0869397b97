/*
 * Callbacks for a version-update check: loading toggles, then a SimpleEntity result or an error
 * code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

public interface VersionUpdateView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onVersionUpdateSuccess(SimpleEntity entity);

    void onVersionUpdateError(int code, String msg);
}
