package com.lanleria.school.view;

import com.lanleria.school.entity.MomentCategoryEntity;
import com.lanleria.school.entity.MomentEntity;

import java.util.List;

/**
 * Callbacks for a moment feed: the moment list, its categories and praise submission. Each request
 * has its own success and error pair, so an implementer can tell which one failed.
 */
public interface MomentView extends IBaseView {
    void onMomentListSuccess(List<MomentEntity> result);

    void onMomentListError(int code, String msg);

    void onMomentCategorySuccess(List<MomentCategoryEntity> result);

    void onMomentCategoryError(int code, String msg);

    void onSubmitMomentPraiseSuccess(String result);

    void onSubmitMomentPraiseError(int code, String msg);

}
