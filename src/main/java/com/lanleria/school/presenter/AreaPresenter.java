/*
 * Loads the areas under a parent id through AreaModel and reports either the list or the error
 * code and message to AreaView. The start callback does nothing, and no state is kept between
 * calls.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.model.AreaModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.AreaView;

import java.util.List;

public class AreaPresenter extends BasePresenter<AreaView, AreaModel> {
    @Override
    protected AreaModel attachModel() {
        return new AreaModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 加载地区列表
     * @param parentId
     */
    public void loadAreaList(int parentId) {
        // parentId goes to the model unchanged, and the list the model delivers is handed to the
        // view as the same reference.
        mModel.requestAreaList(parentId, new IResponseListener<List<AreaEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<AreaEntity> result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
}
