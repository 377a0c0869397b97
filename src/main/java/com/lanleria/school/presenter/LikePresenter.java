/*
 * Sends a like for an unused item, identified by its int goodsId, through LikeModel and reports
 * the outcome to LikeView.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.LikeModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.LikeView;

public class LikePresenter extends BasePresenter<LikeView, LikeModel> {
    @Override
    protected LikeModel attachModel() {
        return new LikeModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void likeUnused(int goodsId) {
        // The whole SimpleEntity reaches onLikeSuccess, not just its info text. Errors go to
        // onLikeError with the code and message unchanged.
        mModel.requestLikeUnused(goodsId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onLikeSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onLikeError(code, errMsg);
            }
        });
    }
}
