/*
 * Through MineCircleModel, fetches a page of circle entries filtered by uid, category id and
 * status, and deletes one entry by id. Each model call carries an anonymous listener that passes
 * failures to the view as code and message, and successes to the matching view callback.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MineCircleModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MineCircleView;

public class MineCirclePresenter extends BasePresenter<MineCircleView, MineCircleModel> {

    @Override
    protected MineCircleModel attachModel() {
        return new MineCircleModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * uid, cateId and status arrive as strings while page is an int. All of them are
     * passed on without conversion.
     */
    public void loadCircleList(String uid, String cateId, String status, int page) {
        mModel.requestCircleList(uid, cateId, status, page, new IResponseListener<CircletInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onCircleError(code, message);
            }

            @Override
            public void onSuccess(CircletInfo info) {
                mView.onCircleSuccess(info);
            }
        });
    }

    /**
     * On success only the info value of the SimpleEntity reaches the view, whereas the list call
     * forwards the whole CircletInfo. A null entity would throw NullPointerException at getInfo.
     */
    public void loadDeleteCircle(String id) {
        mModel.requestDeleteCircle(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onDeleteCircleError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onDeleteCircleSuccess(entity.getInfo());
            }
        });
    }

}
