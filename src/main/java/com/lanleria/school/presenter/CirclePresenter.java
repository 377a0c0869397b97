/*
 * Serves the circle list screen with four independent CircleModel requests: the category list, a
 * sorted and paged circle list, one circle's details, and a like. Each request has its own success
 * and error callbacks on CircleView, so a category failure and a list failure arrive at different
 * methods. loadCircleDetails and submitCirclePraise repeat the same model requests and view calls
 * used in CircleDetailsPresenter, so a change to one may need the same change in the other.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.CircleModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.CircleView;

import java.util.List;

public class CirclePresenter extends BasePresenter<CircleView, CircleModel> {
    @Override
    protected CircleModel attachModel() {
        return new CircleModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadCircleCategory() {
        mModel.requestCircleCategory(new IResponseListener<List<CircleCategoryEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CircleCategoryEntity> result) {
                mView.onCircleCategorySuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCircleCategoryError(code, errMsg);
            }
        });
    }

    public void loadCircleList(int categoryId, int sortType, int page, int pageSize) {
        // categoryId, sortType, page and pageSize are passed in that order. All four are ints, so
        // swapping two of them would still compile.
        mModel.requestCircleList(categoryId, sortType, page, pageSize, new IResponseListener<List<CircleEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CircleEntity> result) {
                mView.onCircleListSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCircleListError(code, errMsg);
            }
        });
    }

    /**
     * 加载圈子详情
     * @param circleId
     */
    public void loadCircleDetails(int circleId) {
        // The whole CircleEntity goes to the view on success.
        mModel.requestCircleDetails(circleId, new IResponseListener<CircleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CircleEntity result) {
                mView.onCircleDetailsSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onCircleDetailsError(code, errMsg);
            }
        });
    }

    /**
     * 赞
     * @param circleId
     */
    public void submitCirclePraise(int circleId) {
        // Only the info text of the reply is handed to onSubmitCirclePraiseSuccess.
        mModel.requestCirclePraise(circleId, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSubmitCirclePraiseSuccess(result.getInfo());
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onSubmitCirclePraiseError(code, errMsg);
            }
        });
    }
}
