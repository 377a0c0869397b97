/*
 * Fetches top-level categories and sub-categories through CategoryModel for CategoryView. The two
 * loads are independent and share no state. Each success goes to its own view callback,
 * onLoadCategorySuccess or onLoadCategorySubSuccess. Failures from both go to the same onError, so
 * an error alone does not say which load failed.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.CategoryEntity;
import com.lanleria.school.entity.CategorySubEntity;
import com.lanleria.school.model.CategoryModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.CategoryView;

import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryView, CategoryModel> {
    /**
     * Supplies a new CategoryModel. There is no onDetach override here, so the base class's detach
     * applies as it is.
     */
    @Override
    protected CategoryModel attachModel() {
        return new CategoryModel();
    }

    public void loadCategoryList(String parentId) {
        // parentId is forwarded unchanged, and the result goes to onLoadCategorySuccess.
        mModel.requestCategoryList(parentId, new IResponseListener<List<CategoryEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CategoryEntity> result) {
                mView.onLoadCategorySuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }

    public void loadCategorySubList(String categoryId) {
        // categoryId is a String forwarded as given, and the sub-category list is passed to the
        // view without change.
        mModel.requestCategorySubList(categoryId, new IResponseListener<List<CategorySubEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CategorySubEntity> result) {
                mView.onLoadCategorySubSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
}
