/*
 * Callbacks a school screen implements: loading toggles, then a list or single-entity result, or
 * an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;

import java.util.List;

public interface SchoolView extends IBaseView{
    void showLoading();

    void hideLoading();

    void onSchoolSuccess(List<SchoolEntity> list);

    void onSchoolSuccess(SimpleEntity entity);

    void onSchoolError(int code, String msg);
}
