/*
 * Feeds a moment feed view from MomentModel: the category list, a paged moment list for a tid, and
 * praising a moment by id. Every request attaches an anonymous IResponseListener. Its empty
 * onStart gives the view no loading signal, its onError passes code and message on, and its
 * onSuccess forwards the result to the matching view callback. The calls are independent, and
 * nothing orders them or keeps state between them.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.MomentCategoryEntity;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.MomentModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.MomentView;

import java.util.List;

public class MomentPresenter extends BasePresenter<MomentView, MomentModel> {

    @Override
    protected MomentModel attachModel() {
        return new MomentModel();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Takes no arguments and forwards the full category list to the view unchanged.
     */
    public void loadMomentCategory() {
        mModel.requestMomentCategory(new IResponseListener<List<MomentCategoryEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onMomentCategoryError(code, message);
            }

            @Override
            public void onSuccess(List<MomentCategoryEntity> categories) {
                mView.onMomentCategorySuccess(categories);
            }
        });
    }

    /**
     * tid, page and pageSize are passed on unchanged.
     */
    public void loadMomentList(int tid, int page, int pageSize) {
        mModel.requestMomentList(tid, page, pageSize, new IResponseListener<List<MomentEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onMomentListError(code, message);
            }

            @Override
            public void onSuccess(List<MomentEntity> moments) {
                mView.onMomentListSuccess(moments);
            }
        });
    }

    /**
     * Only the info value of the SimpleEntity reaches the view. A null entity would throw
     * NullPointerException before onSubmitMomentPraiseSuccess runs.
     */
    public void submitMomentPraise(int id) {
        mModel.requestMomentPraise(id, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onSubmitMomentPraiseError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity entity) {
                mView.onSubmitMomentPraiseSuccess(entity.getInfo());
            }
        });
    }
}
