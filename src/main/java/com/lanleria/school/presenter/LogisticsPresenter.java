/*
 * Turns a logistics lookup into view callbacks. loadLogisticsInfo passes the type and mail number
 * to LogisticsModel, and its listener forwards either the error code and message or the
 * LogisticsEntity list to the view.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.LogisticsEntity;
import com.lanleria.school.model.LogisticsModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.LogisticsView;

import java.util.List;

public class LogisticsPresenter extends BasePresenter<LogisticsView, LogisticsModel> {

    @Override
    protected LogisticsModel attachModel() {
        return new LogisticsModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadLogisticsInfo(String type, String mailNo) {
        // The anonymous listener is the only path back to the view. mView is read when a callback
        // fires, not when the request is made.
        mModel.requestLogisticsInfo(type, mailNo, new IResponseListener<List<LogisticsEntity>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadLogisticsError(code, message);
            }

            @Override
            public void onSuccess(List<LogisticsEntity> logistics) {
                mView.onLoadLogisticsSuccess(logistics);
            }
        });
    }

}
