/*
 * Fetches unread message counts for UnreadView through UnreadModel, with one request for all
 * unread items and one for notice details. Each request has its own error and success callbacks on
 * the view, so both can be in flight without their answers being confused. Both pass the whole
 * SimpleEntity to the view.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.UnreadModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.UnreadView;

@SuppressWarnings("unused")
public class UnreadPresenter extends BasePresenter<UnreadView, UnreadModel> {
    @Override
    protected UnreadModel attachModel() {
        return new UnreadModel();
    }

    @Override
    public void onDetach() {
        // Only calls the superclass, so nothing specific to this presenter is released on detach.
        super.onDetach();
    }

    /**
     * 请求加载消息未读
     */
    public void loadAllUnread() {
        mModel.requestAllUnread(new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadAllUnreadError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onLoadAllUnreadSuccess(result);
            }
        });
    }

    /**
     * 消息未读详情
     */
    public void loadNoticeUnread() {
        // This request is independent of loadAllUnread: calling one neither triggers nor waits for
        // the other.
        mModel.requestNoticeUnread(new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
                // 预留接口
            }

            @Override
            public void onError(int code, String message) {
                mView.onLoadNoticeUnreadError(code, message);
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onLoadNoticeUnreadSuccess(result);
            }
        });
    }
}
