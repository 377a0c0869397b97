/*
 * Callbacks for loading two levels of categories, each delivered as its own list; both levels
 * share one error callback that carries a code and a message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CategoryEntity;
import com.lanleria.school.entity.CategorySubEntity;

import java.util.List;

public interface CategoryView extends IBaseView {
    /**
     * 加载市场信息分类
     */
    void onLoadCategorySuccess(List<CategoryEntity> result);

    /**
     * 加载市场信息商品分类
     */
    void onLoadCategorySubSuccess(List<CategorySubEntity> result);


    void onError(int code, String msg);
}
