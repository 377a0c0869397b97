/*
 * Sends a report about a target to the server through ReportModel and returns the outcome to
 * ReportView. submitReport gives the model an anonymous listener whose error and success callbacks
 * each forward to one matching view method. The view gets no call when the request starts.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.ReportModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.ReportView;

@SuppressWarnings("unused")
public class ReportPresenter extends BasePresenter<ReportView, ReportModel> {
    @Override
    protected ReportModel attachModel() {
        // Returns a new ReportModel each time it is called.
        return new ReportModel();
    }

    @Override
    public void onDetach() {
        // Only calls the superclass, so nothing specific to this presenter is released on detach.
        super.onDetach();
    }

    /**
     * 请求提交举报内容
     */
    public void submitReport(final int targetId, final String reason) {
        // No checks are made here on targetId or reason; they go to the model as given.
        mModel.requestReport(targetId, reason, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onReportError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onReportSuccess(result);
            }
        });
    }
}
