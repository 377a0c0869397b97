/*
 * Callbacks for a circle screen: the circle list, its categories, one circle's details, and praise
 * submission. Each request has a separate success and error pair, and a praise success carries
 * only a string.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;

import java.util.List;

public interface CircleView extends IBaseView {
    void onCircleListSuccess(List<CircleEntity> result);

    void onCircleListError(int code, String msg);

    void onCircleCategorySuccess(List<CircleCategoryEntity> result);

    void onCircleCategoryError(int code, String msg);

    void onCircleDetailsSuccess(CircleEntity result);

    void onCircleDetailsError(int code, String msg);

    void onSubmitCirclePraiseSuccess(String result);

    void onSubmitCirclePraiseError(int code, String msg);
}
