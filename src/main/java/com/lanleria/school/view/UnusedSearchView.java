/*
 * Callbacks for a search request: loading toggles, then a GoodsResult or an error code and
 * message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.GoodsResult;

public interface UnusedSearchView extends IBaseView {
    void showLoading();

    void hideLoading();

    void onUnusedSearchSuccess(GoodsResult result);

    void onUnusedSearchError(int code, String msg);
}
