/*
 * Lists, adds and removes collected goods through CollectModel for CollectView. All three
 * operations report to the same two view methods. onCollectSuccess receives either the List of
 * CollectEntity or a SimpleEntity, and onCollectError receives every failure. The view can tell
 * the list from a change by the argument type, but an add and a delete look the same, and so do
 * all failures.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.CollectModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.CollectView;

import java.util.List;

public class CollectPresenter extends BasePresenter<CollectView, CollectModel> {
    @Override
    protected CollectModel attachModel() {
        return new CollectModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 收藏列表
     */
    public void loadCollectList() {
        mModel.requestCollectList(new IResponseListener<List<CollectEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CollectEntity> result) {
                mView.onCollectSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCollectError(code, errMsg);
            }
        });
    }

    /**
     * 添加收藏
     * @param goodsId
     */
    public void addCollect(String goodsId) {
        // goodsId is taken as a String here, while LikePresenter takes an int goodsId.
        mModel.requestAddCollect(goodsId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onCollectSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCollectError(code, errMsg);
            }
        });
    }

    /**
     * 删除收藏
     * @param goodsId
     */
    public void delCollect(String goodsId) {
        // Uses the same callbacks as addCollect, so this result cannot be told from an add result
        // by the callback alone.
        mModel.requestDelCollect(goodsId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onCollectSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCollectError(code, errMsg);
            }
        });
    }
}
