/*
 * Through MineUnusedModel, loads a GoodsInfo page filtered by uid and status, and withdraws one
 * item by id with requestSoldOutUnused. Each model call carries an anonymous listener that
 * forwards failures as code and message and successes to the paired view callbacks.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MineUnusedModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MineUnusedView;

public class MineUnusedPresenter extends BasePresenter<MineUnusedView, MineUnusedModel> {

    @Override
    protected MineUnusedModel attachModel() {
        return new MineUnusedModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * uid and status stay strings while page and pageSize are ints. All four are passed through
     * unchanged.
     */
    public void loadUnusedList(String uid, String status, int page, int pageSize) {
        // onStart is left empty, so the view gets no loading signal for this request.
        mModel.requestUnusedList(uid, status, page, pageSize, new IResponseListener<GoodsInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onUnusedError(code, message);
            }

            @Override
            public void onSuccess(GoodsInfo info) {
                mView.onUnusedSuccess(info);
            }
        });
    }

    /**
     * Only entity.getInfo() reaches onSoldOutUnusedSuccess. A null SimpleEntity would throw
     * NullPointerException before the view is called.
     */
    public void soldOutUnused(String id) {
        mModel.requestSoldOutUnused(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSoldOutUnusedError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onSoldOutUnusedSuccess(entity.getInfo());
            }
        });
    }
}
