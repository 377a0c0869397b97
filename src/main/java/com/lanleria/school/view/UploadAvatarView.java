/*
 * Callbacks for an avatar upload: loading toggles, then a SimpleEntity result or an error code.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

public interface UploadAvatarView extends IBaseView {

    void showLoading();

    void hideLoading();

    void onUpLoadAvatarSuccess(SimpleEntity entity);

    void onUpLoadAvatarError(int code, String msg);
}
