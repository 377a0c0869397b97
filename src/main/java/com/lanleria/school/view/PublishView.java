package com.lanleria.school.view;

import com.lanleria.school.entity.SimpleEntity;

/**
 * Callbacks for two publish requests, goods and a circle; each request has its own success and
 * error pair.
 */
public interface PublishView extends IBaseView {
    void onPublishGoodsSuccess(SimpleEntity result);

    void onPublishGoodsError(int code, String msg);

    void onPublishCircleSuccess(SimpleEntity result);

    void onPublishCircleError(int code, String msg);
}
