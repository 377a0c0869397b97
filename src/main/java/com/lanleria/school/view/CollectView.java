/*
 * Callbacks for collect requests: a SimpleEntity or a list of CollectEntity, both named
 * onCollectSuccess, plus one shared error callback.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.SimpleEntity;

import java.util.List;

public interface CollectView extends IBaseView {
    void onCollectSuccess(SimpleEntity result);

    void onCollectError(int code, String msg);

    void onCollectSuccess(List<CollectEntity> result);
}
