/*
 * Loads school data for SchoolView through SchoolModel: a keyword search, the user's own school
 * list, the full school list, and adding a school record. Every request sends failure to
 * onSchoolError and success to onSchoolSuccess. That callback receives a List of SchoolEntity from
 * the three loads and a SimpleEntity from addSchool. Because the callbacks are shared, a view that
 * starts more than one of these requests at once cannot tell from the callback alone which one
 * answered.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.SchoolModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.SchoolView;

import java.util.List;

@SuppressWarnings("unused")
public class SchoolPresenter extends BasePresenter<SchoolView, SchoolModel> {
    @Override
    protected SchoolModel attachModel() {
        return new SchoolModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 加载学校搜索内容
     */
    public void searchSchool(final String keyword) {
        // keyword goes to the model as given, and an empty or null keyword is not filtered here.
        mModel.requestSearchSchool(keyword, new IResponseListener<List<SchoolEntity>>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSchoolError(code, message);
            }

            @Override
            public void onSuccess(List<SchoolEntity> result) {
                mView.onSchoolSuccess(result);
            }
        });
    }


    /**
     * 加载我的学校列表
     */
    public void loadMineSchoolList() {
        mModel.requestMineSchoolList(new IResponseListener<List<SchoolEntity>>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSchoolError(code, message);
            }

            @Override
            public void onSuccess(List<SchoolEntity> result) {
                // This is the same view callback as searchSchool, so the view gets a list without
                // knowing whether it came from this request or a search.
                mView.onSchoolSuccess(result);
            }
        });
    }



    /**
     * 加载学校列表
     */
    public void loadSchoolList() {
        mModel.requestSchoolList(new IResponseListener<List<SchoolEntity>>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSchoolError(code, message);
            }

            @Override
            public void onSuccess(List<SchoolEntity> result) {
                mView.onSchoolSuccess(result);
            }
        });
    }

    /**
     * 请求增加学校
     */
    public void addSchool(final String education, final String schoolId, final String faculty
            , final String startYear, final String endYear) {
        // All five values go to the model unchecked, so an empty value is not caught here.
        mModel.requestAddSchool(education, schoolId, faculty, startYear, endYear, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onSchoolError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                // result is a SimpleEntity here, so the view's onSchoolSuccess must accept a
                // SimpleEntity as well as the lists passed by the load methods.
                mView.onSchoolSuccess(result);
            }
        });
    }
}
