/*
 * Callbacks for a loaded list of areas, or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.AreaEntity;

import java.util.List;

public interface AreaView extends IBaseView {
    void onSuccess(List<AreaEntity> result);

    void onError(int code, String msg);
}
