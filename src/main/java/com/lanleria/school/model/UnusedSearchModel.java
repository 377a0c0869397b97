package com.lanleria.school.model;

import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.network.IResponseListener;

/**
 * The keyword search: GoodsModel's goods list with only the word set.
 */
public class UnusedSearchModel extends GoodsModel {

    public void requestGoodsList(String keyword, int page, int pageSize, IResponseListener<GoodsResult> listener) {
        requestGoodsList("", "", "", "", "", "", keyword, page, listener);
    }
}
