package com.lanleria.school.presenter;

import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MineUnusedModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MineUnusedView;

/**
 * Loads the MineUnusedView list and calls requestSoldOutUnused for one id, relaying each outcome
 * to the view.
 */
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
     * curr and pageSize stay strings while type and status are ints. All four are passed through
     * unchanged.
     */
    public void loadUnusedList(String curr, String pageSize, int type, int status) {
        mModel.requestUnusedList(curr, pageSize, type, status, new IResponseListener<GoodsInfo>() {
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
                // The view receives only entity.getInfo(), not the whole SimpleEntity.
                mView.onSoldOutUnusedSuccess(entity.getInfo());
            }
        });
    }
}
